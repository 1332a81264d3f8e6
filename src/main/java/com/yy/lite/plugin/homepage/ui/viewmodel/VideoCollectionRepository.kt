/*
 * Fetches video collection data through the plugin's protocol service and maps the protobuf
 * replies into home-page beans. Each public suspend method follows the same path: build a request,
 * send it through HomePagePluginServiceManager's protocolService, and convert the reply only when
 * it is non-null with code 0. A missing service, a failed reply or an absent payload yields null.
 * The three list-producing methods wrap every video in a SmallVideoAnchorWork and pass it through
 * toVideoCollectionItemInfo. They differ in the fixed values given to that work and in how the
 * paging fields are filled.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.VideoCollectionInfo
import com.yy.lite.plugin.homepage.bean.VideoCollectionListInfo
import com.yy.lite.video.proto.VideoProtos

/**
 * Holds no state; each call builds its own request and reads the service from
 * HomePagePluginServiceManager.instance.
 */
class VideoCollectionRepository {

    /**
     * Maps offset to pageIndex, limit to pageSize and sortBy to sort. Cursor is set only when
     * lastResId is given; otherwise the request keeps its default.
     */
    suspend fun loadCollectionListInfo(
        collectionType: Int,
        limit: Int,
        offset: Int,
        sortBy: Int,
        lastResId: Long? = null
    ): VideoCollectionListInfo? {
        var ret: VideoCollectionListInfo? = null
        val req = VideoProtos.QueryVideoPageReq().apply {
            type = collectionType
            pageIndex = offset
            pageSize = limit
            sort = sortBy
            if (lastResId != null){
                cursor = lastResId
            }
        }

        // The early return hands back ret while it is still null, so no request is sent when the
        // protocol service is unavailable.
        val service = HomePagePluginServiceManager.instance.protocolService
            ?: return ret
        val resp = service.sendProtocol(
            req,
            VideoProtos.QueryVideoPageResp::class.java
        )
        // Only code 0 counts as success; any other code, or a null reply, returns null without
        // looking at the payload.
        return if (resp != null && resp.code == 0) {
            val data = resp.resp
            if (data != null) {
                val videoCollectionInfoList = data.videos?.map {
                    // Each video gets a work built from its own uid as a string, play URL,
                    // channel, tag, cover and title, with 13 and "2" passed as fixed values.
                    val work =
                        SmallVideoAnchorWork(
                            it.uid.toString(),
                            it.playUrl,
                            it.channelId,
                            13,
                            "2",
                            it.tag,
                            cover = it.coverUrl,
                            desc = it.title
                        )
                    it.toVideoCollectionItemInfo(work)
                }
                // No list info is built when the response carries no videos
                if (videoCollectionInfoList != null) {
                    // A videos list that is empty but non-null still produces list info, with an
                    // empty item list; total is copied from the payload.
                    ret = VideoCollectionListInfo(
                        resp.resp!!.total,
                        resp.resp?.hasNext ?: false,
                        videoCollectionInfoList
                    )
                }
            }
            // ret is still null here when the payload or its videos list is null.
            ret
        } else null
    }

    /**
     * Unlike loadCollectionListInfo, anchorUid goes into cursor and lastResId goes into offset.
     */
    suspend fun loadAnchorCollectionListInfo(
        anchorUid: Long,
        limit: Int,
        collectionType: Int,
        lastResId: Long?
    ): VideoCollectionListInfo? {
        var ret: VideoCollectionListInfo? = null
        val req = VideoProtos.QueryHomePageVideoPageReq().apply {
            cursor = anchorUid
            type = collectionType
            this.limit = limit
            // Without lastResId, offset keeps whatever default the request type gives it.
            if (lastResId!= null){
                offset = lastResId
            }
        }

        val service = HomePagePluginServiceManager.instance.protocolService
            ?: return ret
        val resp = service.sendProtocol(
            req,
            VideoProtos.QueryHomePageVideoPageResp::class.java
        )
        return if (resp != null && resp.code == 0) {
            val data = resp.resp
            if (data != null) {
                val videoCollectionInfoList = data.videos?.map {
                    // This is the same mapping as the list query, except that the fixed numeric
                    // value passed is 6 rather than 13.
                    val work =
                        SmallVideoAnchorWork(
                            it.uid.toString(),
                            it.playUrl,
                            it.channelId,
                            6,
                            "2",
                            it.tag,
                            cover = it.coverUrl,
                            desc = it.title
                        )
                    it.toVideoCollectionItemInfo(work)
                }
                // No list info is built when the response carries no videos
                if (videoCollectionInfoList != null) {
                    ret = VideoCollectionListInfo(
                        resp.resp!!.total,
                        resp.resp?.hasNext ?: false,
                        videoCollectionInfoList
                    )
                }
            }
            ret
        } else null
    }

    /**
     * Fetches one collection's summary by id. The result reuses the caller's collectionType, not a
     * value from the reply, and is built from six fields with no videos mapped.
     */
    suspend fun loadCollectionInfo(
        collectionType: Int,
        collectionId: Long
    ): VideoCollectionInfo? {
        var ret: VideoCollectionInfo? = null
        val req = VideoProtos.QueryOneReq().apply {
            type = collectionType
            videoId = collectionId
        }
        val service = HomePagePluginServiceManager.instance.protocolService
            ?: return ret
        val resp = service.sendProtocol(
            req,
            VideoProtos.QueryOneResp::class.java
        )
        return if (resp != null && resp.code == 0) {
            val data = resp.resp
            if (data != null) {
                // A null payload leaves ret null even when the code is 0.
                ret =
                    VideoCollectionInfo(
                        collectionType,
                        data.title,
                        data.cover,
                        data.duration,
                        data.views,
                        data.likes
                    )
            }
            ret
        } else null
    }

    /**
     * Loads every collection through a ZeroSearchPageReq that takes no parameters, building one
     * VideoCollectionInfo per collection from its mapped videos.
     */
    suspend fun loadCollectionInfoList(): List<VideoCollectionInfo>? {
        var ret: List<VideoCollectionInfo>? = null
        val req = VideoProtos.ZeroSearchPageReq()
        val service = HomePagePluginServiceManager.instance.protocolService
            ?: return ret
        val resp = service.sendProtocol(
            req,
            VideoProtos.ZeroSearchPageResp::class.java
        )
        return if (resp != null && resp.code == 0) {
            val data = resp.resp
            if (data != null) {
                // A null collections list yields null, not an empty list.
                ret = data.collections
                    ?.map { collectionInfo ->
                        val videoCollectionItemInfoList = collectionInfo.videos
                            ?.map { videoInfo ->
                                val work =
                                    SmallVideoAnchorWork(
                                        videoInfo.uid.toString(),
                                        videoInfo.playUrl,
                                        videoInfo.channelId,
                                        13,
                                        "2",
                                        videoInfo.tag,
                                        cover = videoInfo.coverUrl,
                                        desc = videoInfo.title
                                    )
                                videoInfo.toVideoCollectionItemInfo(work)
                            }
                        // The cover is the first video's coverUrl, or an empty string when there
                        // are no videos. Views and likes are the sums of the items' watchCount and
                        // likeCount; for example, items with watchCount 10 and 5 give 15. A null
                        // videos list makes both sums 0 and the item list null.
                        VideoCollectionInfo(
                            collectionInfo.collectionType,
                            collectionInfo.title,
                            collectionInfo.videos?.firstOrNull()?.coverUrl ?: "",
                            collectionInfo.videoCount,
                            videoCollectionItemInfoList?.sumOf { it.watchCount } ?: 0,
                            videoCollectionItemInfoList?.sumOf { it.likeCount } ?: 0,
                            videoCollectionItemInfoList?.toMutableList()
                        )
                    }
            }
            ret
        } else null
    }
}
