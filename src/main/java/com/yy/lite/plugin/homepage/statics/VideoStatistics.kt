/*
 * Reports small-video events under act id "55802" together with the login uid. Each public report
 * builds the shared key1 to key11 fields from a SmallVideoInfo through buildParams, adds its own
 * keys from key12 up, then passes the map to sendVideoEvent with its event id. The exposure and
 * visible reports also record where the passed view sits on screen, while start and stop record
 * dispatch and strategy fields. Reports that take a nullable info send nothing when it is null.
 */
package com.yy.lite.plugin.homepage.statics

import android.view.View

import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.yylite.baseapi.util.getVisibleRectOnScreenString
import com.yy.yylite.baseapi.util.isAllShowedInParentString

//小视频统计
object VideoStatistics {

    /**
     * 小视频
     * 推荐、热点（热门讨论）、关注
     */
    fun reportVideoExposure(videoLayout: View, smallVideoInfo: SmallVideoInfo?) {
        // A null info skips the report, so buildParams always gets a non-null info from here.
        smallVideoInfo?.let {
            val params = buildParams(it)
            params["key12"] = it.forwardCount.toString()
            params["key13"] = videoLayout.getVisibleRectOnScreenString()
            params["key14"] = videoLayout.isAllShowedInParentString()
            params["key15"] = it.dispatch_id ?: ""
            params["key16"] = it.strategy ?: ""
            params["key17"] = it.strategyScore ?: ""
            params["key18"] = it.serverTime.toString()
            // key19 flags a sub-position: subPosition 2 gives key19 "1" and key20 "2", while 0 or
            // a negative value gives key19 "0".
            params["key19"] = if (it.subPosition > 0) "1" else "0"
            params["key20"] = (it.subPosition).toString()
            sendVideoEvent("0006", params)
        }
    }

    /**
     * 小视频(曝光1s)
     * 推荐、热点（热门讨论）、关注（仅这三个栏目）
     */
    fun reportVideoVisible(videoLayout: View, smallVideoInfo: SmallVideoInfo?) {
        smallVideoInfo?.let {
            val params = buildParams(it)
            params["key12"] = it.forwardCount.toString()
            params["key13"] = videoLayout.getVisibleRectOnScreenString()
            params["key14"] = videoLayout.isAllShowedInParentString()
            params["key15"] = it.dispatch_id ?: ""
            params["key16"] = it.strategy ?: ""
            params["key17"] = it.strategyScore ?: ""
            params["key18"] = it.serverTime.toString() //服务器时间
            params["key19"] = if (it.subPosition > 0) "1" else "0"
            params["key20"] = (it.subPosition).toString()
            // These are the same keys as the exposure report, so only event id "0007" tells the
            // two apart.
            sendVideoEvent("0007", params)
        }
    }

    /**
     * 小视频——开始播放
     */
    fun reportVideoStart(smallVideoInfo: SmallVideoInfo?) {
        smallVideoInfo?.let {
            val params = buildParams(it)
            // Here the dispatch and strategy fields move down to key12 to key14, so a key name
            // carries different data than in the exposure and visible events.
            params["key12"] = it.dispatch_id ?: ""
            params["key13"] = it.strategy ?: ""
            params["key14"] = it.strategyScore ?: ""
            params["key15"] = it.serverTime.toString()
            params["key16"] = it.subPosition.toString()
            sendVideoEvent("0030", params)
        }
    }

    /**
     * 小视频——结束播放
     */
    fun reportVideoStop(smallVideoInfo: SmallVideoInfo?) {
        smallVideoInfo?.let {
            val params = buildParams(it)
            params["key12"] = it.dispatch_id ?: ""
            params["key13"] = it.strategy ?: ""
            params["key14"] = it.strategyScore ?: ""
            params["key15"] = it.serverTime.toString() //服务器时间
            params["key16"] = (it.subPosition).toString()
            sendVideoEvent("0031", params)
        }
    }

    /**
     * 小视频——分享按钮点击
     */
    fun reportVideoShare(smallVideoInfo: SmallVideoInfo) {
        // Here info must be non-null, and key12 holds subPosition, whereas exposure uses key12 for
        // forwardCount.
        val params = buildParams(smallVideoInfo)
        params["key12"] = (smallVideoInfo.subPosition).toString()
        sendVideoEvent("0015", params)
    }

    /**
     * 小视频——评论按钮点击
     */
    fun reportVideoComment(smallVideoInfo: SmallVideoInfo) {
        val params = buildParams(smallVideoInfo)
        params["key12"] = (smallVideoInfo.subPosition).toString()
        sendVideoEvent("0037", params)
    }

    /**
     * 小视频——视频点击（关注的跳转直播间）
     */
    fun reportVideoClick(smallVideoInfo: SmallVideoInfo) {
        val params = buildParams(smallVideoInfo)
        params["key12"] = (smallVideoInfo.subPosition).toString()
        sendVideoEvent("0005", params)
    }


    /**
     * key1, key2 and key6 are always "1", a null token becomes an empty string, and a null info
     * yields an empty map.
     */
    private fun buildParams(smallVideoInfo: SmallVideoInfo?): HashMap<String, String> {
        return smallVideoInfo?.let {
            hashMapOf<String, String>().apply {
                put("key1", "1") //页面类型，首页是1
                put("key2", "1") //Tab类型
                put("key3", it.biz)//Tab名称
                put("key4", (it.moduleType).toString()) //模块类型
                put("key5", (it.moduleId).toString())
                put("key6", "1") //流ID
                // isLiving() true gives "1" and false gives "0".
                put("key7", if (!it.isLiving()) "0" else "1") //是否混排开播卡，没有混排的，传0
                put("key8", it.resid)
                put("key9", (it.uid).toString())//主播ID
                put("key10", it.position.toString())//小视频原始位置
                put("key11", it.token ?: "")
            }
        } ?: hashMapOf()
    }

    private fun sendVideoEvent(eventId: String, extras: HashMap<String, String>?) {
        // The extras are copied into a fresh map, so a null extras sends an empty map.
        CoreServices.instance.reporter().reportEvent("55802", eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { putAll(it) }
        })
    }
}
