/*
 * Builds and sends small-video statistics: a page-selection hook that sends the startup report
 * only off the home page, and an exposure report. The exposure method fills a map of keyN strings
 * from a SmallVideoInfo and packs its identifying fields into one underscore-joined value through
 * joinParams. It then sends the map under one of two event id pairs, chosen by isZkRecommend.
 * joinParams reuses the one hiidoBuilder held by this object and clears it at the start of each
 * call.
 */
package com.yy.lite.plugin.homepage.statics

import android.text.TextUtils
import com.yy.base.logger.KLog
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.bean.SmallVideoReportUtils

object VideoHiidoStatics {
    private const val TAG = "VideoHiidoStatics"
    private val hiidoBuilder = StringBuilder()

    ///视频最终发送
    fun reportPageSelected(isHomePage: Boolean) {
        // The startup report is sent only off the home page; on the home page nothing is sent.
        if (!isHomePage) {
            HomepageVideoReporter.reportStartup()
        }
    }

    /**
     * 小视频曝光上报
     * @param smallVideo 视频数据
     * @param from       来源
     */
    fun reportSmallVideoExposure(
        isZkRecommend: Boolean,
        smallVideo: SmallVideoInfo,
        from: String,
        isFirstExposure: Boolean
    ) {
        val hashMap = HashMap<String, String>()
        KLog.d(TAG) { "exposureSmallVideo from=$from,$smallVideo" }


        // An exception anywhere below is only logged; no later put or report step runs for this
        // exposure.
        try {
            val teenagerLiveData = HomePagePluginServiceManager.isTeenagerModeLiveData
            // This is "1" only when the teenager-mode LiveData exists and holds true; a null
            // LiveData or null value gives "0".
            val teenage = if (teenagerLiveData?.getValue() == true) "1" else "0"
            val subPosition = if (smallVideo.subPosition > 0) "1" else "0"
            val isLiveGuide = if (smallVideo.isLivingGuide()) "1" else "0"
            hashMap["key1"] = smallVideo.biz
            // Example: uid 5, sid 7, position 2, null token, moduleId 3, ssid 8 and subPosition 0
            // give "5_7_2__3_8_0".
            hashMap["key2"] = joinParams(smallVideo.uid,smallVideo.sid,smallVideo.position,smallVideo.token ?: "",smallVideo.moduleId,smallVideo.ssid,smallVideo.subPosition)
            hashMap["key3"] = smallVideo.moduleType.toString()
            hashMap["key4"] = smallVideo.moduleId.toString()
            hashMap["key5"] = "1"
            hashMap["key6"] = "1"
            hashMap["key7"] = "1"
            hashMap["key8"] =   if (smallVideo.isLiving() ) "1" else "0"
            hashMap["key9"] = smallVideo.resid
            hashMap["key10"] =    smallVideo.playCount.toString()
            hashMap["key11"] = smallVideo.uploadTimestamp.toString()
            hashMap["key12"] = smallVideo.thumb
            hashMap["key13"] = "top"
            hashMap["key14"] = "1"
            hashMap["key15"] = smallVideo.dispatch_id ?: ""
            hashMap["key16"] = smallVideo.strategy ?: ""
            hashMap["key17"] = smallVideo.strategyScore ?: ""
            hashMap["key18"] = smallVideo.serverTime.toString()
            hashMap["key19"] = subPosition
            hashMap["key20"] = smallVideo.multi_strategy
            hashMap["key21"] = smallVideo.seriesId.toString()
            hashMap["key22"] = "0"
            hashMap["key23"] = teenage
            hashMap["key24"] = SmallVideoReportUtils.mapVideoType(smallVideo.type).toString()
            // key25 changes meaning by path. Recommend items put the live-guide flag there and the
            // first-exposure flag in key27. Other items put a non-empty from there and move the
            // live-guide flag to key26.
            if (isZkRecommend) {
                hashMap["key25"] =    isLiveGuide
                hashMap["key27"] =  if (isFirstExposure) "1" else "0"
            } else {
                  if (!TextUtils.isEmpty(from)) {
                    hashMap["key25"] = from
                }
                hashMap["key26"] =  isLiveGuide
            }
            if (isZkRecommend) {
                CoreServices.instance.reporter().reportEvent(
                    "50001", "0002", HomepageAppUtils.getLoginUid(), hashMap
                )
                // The exposure key joins dispatch_id, resid and hdid with literal dollar signs,
                // since a $ followed by another $ stays literal in a Kotlin template; a null
                // dispatch_id prints as "null".
                CoreServices.instance.reporter().reportCustomEvent(
                    "zkrecommend",
                    hashMapOf(
                        Pair(
                            "exposurekey",
                             "${smallVideo.dispatch_id}$${smallVideo.resid}$${HomePagePluginServiceManager.hdid}"
                        ),
                        Pair("exposureValue", smallVideo.multi_strategy_scores)
                    )
                )
            } else {
                CoreServices.instance.reporter().reportEvent(
                    "55201", "0039", HomepageAppUtils.getLoginUid(), hashMap
                )
            }
        } catch (e: Exception) {
            KLog.e(TAG, e) { "exposureSmallVideo error=${e.message}" }
        }
    }

    /**
     * Puts '_' between arguments and writes nothing for a null, so (1, null, 3) gives "1__3" and
     * no arguments give "".
     */
    private fun joinParams(vararg params: Any?): String {
        hiidoBuilder.delete(0, hiidoBuilder.length)
        for ( (i, it) in params.withIndex()) {
            if (it != null) {
                hiidoBuilder.append(it)
            }
            if (i != params.size - 1) {
                hiidoBuilder.append('_')
            }
        }
        return hiidoBuilder.toString()
    }
}
