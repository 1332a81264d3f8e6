/*
 * Serves a recommended-video list for a video detail page, with the first-page and next-page loads
 * both going through one protocol request. Each request uses the last item currently held as its
 * cursor. A successful response replaces the held items outright, so each load moves the cursor to
 * the newest page's last video. The only state shared between calls is the item list, seeded by
 * setItems, and a push payload read in restoreState. The payload is sent with requests until a
 * response comes back with code 0.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import android.os.Bundle
import android.text.TextUtils
import com.yy.appbase.service.ITeenagerModeService
import com.yy.base.logger.KLog
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.speedvideo.SpeedVideoProto
import org.json.JSONObject

class HomeVideoDetailRecommendViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv), PagedDataSource<SmallVideoAnchorWork, SmallVideoAnchorWork, SmallVideoAnchorWork> {

    companion object {
        private const val TAG = "HomeVideoDetailRecommendViewModel"
    }

    /**
     * Holds only the latest page, and its last element supplies the cursor for the next request.
     */
    private val dataList = ArrayList<SmallVideoAnchorWork>()
    /**
     * Becomes empty after the first response with code 0, so later pages go out without it; a
     * failed response keeps it for the next try.
     */
    private var pushPayload: String = ""
    override fun createItem(item: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return mapInitDataToListItem(item)
    }

    override fun createItemFromResponse(item: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return mapRequestDataToListItem(item)
    }

    override fun getItems(): ArrayList<SmallVideoAnchorWork> {
        return dataList
    }

    override fun setItems(list: List<SmallVideoAnchorWork>) {
        getItems().clear()
        getItems().addAll(list)
    }

    override fun getPageInfo(): PageInfo = PageInfo(1, false)

    override fun restoreState(bundle: Bundle?) {
        // A missing bundle or key gives an empty string, which buildReqParams treats as no
        // payload.
        pushPayload = bundle?.getString("pushPayload") ?: ""
    }

    override suspend fun loadFirstPage(): List<SmallVideoAnchorWork> {
        KLog.i(TAG) { "requestNew" }

        // A null from requestData, meaning there is no protocol service or no response, is
        // returned as an empty list, the same as an empty page.
        return requestData() ?: emptyList()
    }

    override suspend fun loadNextPage(): List<SmallVideoAnchorWork> {
        KLog.i(TAG) { "loadMore" }

        return requestData() ?: emptyList()
    }
    fun mapInitDataToListItem(item: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return item
    }

    fun mapRequestDataToListItem(item: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return item
    }

    /**
     * Returns null when the service, the response or its video list is missing, an empty list when
     * nothing is held or the code is non-zero, and otherwise the mapped videos.
     */
    private suspend fun requestData(): List<SmallVideoAnchorWork>? {
        // With no anchor item, no request is sent and the list stays empty.
        if (getItems().isEmpty()) {
            return emptyList()
        }
        // For example, after a page of videos A then B, the next request is built from B's resId
        // and uid.
        val pid = getItems().last().resId
        val anchorUid = getItems().last().uid
        val req = buildReqParams(pid, anchorUid, pushPayload)
        val service = HomePagePluginServiceManager.instance.protocolService ?: return null
        val resp = service.sendProtocol(
            req,
            SpeedVideoProto.GetSpeedVerHotRecommendVideoListResp::class.java
        )
        if (resp == null) {
            return null
        }
        val resultList = if (resp.code == 0) {
            pushPayload = ""
            // Each video becomes a SmallVideoAnchorWork using its id, play URL, author, cover and
            // description; the other arguments are fixed.
            resp.resp?.videoInfos?.map {
                SmallVideoAnchorWork(
                    it.videoId,
                    it.playUrl,
                    0L,
                    6,
                    "2",
                    null,
                    null,
                    it.author,
                    it.coverUrl,
                    it.description,
                )
            }
        } else {
            emptyList()
        }
        // A null result leaves the held items unchanged; an empty list from a non-zero code clears
        // them.
        if (resultList != null) {
            KLog.i(TAG) { "requestData resultList=${resultList.size}" }
            getItems().clear()
            getItems().addAll(resultList)
        }
        return resultList
    }

    private fun buildReqParams(
        pid: String,
        anchorUid: Long,
        pushPayload: String?
    ): SpeedVideoProto.GetSpeedVerHotRecommendVideoListReq {
        KLog.i(TAG) { "buildReqParams,pid=$pid,anchorUid=$anchorUid,pushPayload=$pushPayload" }
        val req = SpeedVideoProto.GetSpeedVerHotRecommendVideoListReq().apply {
            // The anchor uid is sent as requestTime and the last resource id as lastId.
            requestTime = anchorUid
            pageSize = 2
            lastId = pid
            sortType = 20
        }

        // If the teenager service is not found or its LiveData has no value, needTeen is null.
        val needTeen = (HomePagePluginServiceManager.instance.routerService.
            getService("/app/TeenagerModeService") as ITeenagerModeService?)?.isTeenagerModeLiveData()?.value
        KLog.i("HomeVideoDetailRecommendViewModel") { "requestRecommendList isTeenager == $needTeen" }
        // Only an explicit true sets the flag.
        req.flags = if (true == needTeen) 1 else 0

        // Params are assigned only when a payload exists.
        if (!TextUtils.isEmpty(pushPayload)) {
            KLog.i(TAG) { "[PushAddParam] has pushPayload, length: ${pushPayload!!.length}" }
            KLog.d(TAG) { "[PushAddParam] pushPayload: $pushPayload" }

            req.params = mutableMapOf<String, String>().apply {
                val extParam = mapOf("push_payload" to pushPayload!!)
                // If encoding fails, an empty params map is still assigned.
                safeToJson(extParam)?.let { put("extJson", it) }
            }
        }
        return req
    }

    /**
     * Returns null on any exception and logs the map, so a bad payload does not abort the request.
     */
    private fun safeToJson(map: Map<String, Any>): String? {
        try {
            return JSONObject(map).toString()
        } catch (e: Exception) {
            KLog.e("", e) { "to json error: $map" }
        }
        return null
    }
}
