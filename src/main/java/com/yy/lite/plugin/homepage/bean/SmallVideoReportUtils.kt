/*
 * Turns a SmallVideoInfo into share data and builds string-to-string statistics maps for player
 * and anchor events. Both builders pass the raw video type through mapVideoType, so reported types
 * follow their own numbering. The player map also reads the hold-laugh guide fragment's selection
 * state.
 */
package com.yy.lite.plugin.homepage.bean

import com.google.gson.Gson
import com.yy.appbase.service.share.VideoShareInfo
import com.yy.lite.plugin.homepage.laugh.fragment.HoldLaughVideoGuideFragment

/**
 * SmallVideoInfo -> VideoShareInfo
 */
fun SmallVideoInfo.toVideoShareInfo(): VideoShareInfo {
    // A resid that does not parse as a Long becomes video id 0, and the whole info object is
    // serialized with Gson into smallVideoInfoStr.
    return VideoShareInfo(
        videoId = this.resid.toLongOrNull() ?: 0L,
        cover = this.thumb,
        subscribed = this.subscribedStatus == 1,
        userId = this.uid,
        moduleType = this.moduleType,
        favoriteCount = this.likeCount.toInt(),
        playCount = this.playCount.toInt(),
        comment = this.commentCount.toInt(),
        forwardCount = this.forwardCount,
        fansCount = this.fansCount,
        videoSourceType = if (this.isInteractVideo) 1 else 0,
        smallVideoInfoStr = Gson().toJson(this)
    )
}


object SmallVideoReportUtils {
fun buildPlayerStatisMap(
    info: SmallVideoInfo,
    pageType: String,
    pushId: String,
    tab: Int,
    isHorizontalSlide: Boolean
): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        put("locationId", info.position.toString())
        // A null token is written as an empty string under both recommendToken and token.
        put("recommendToken", info.token ?: "")
        put("pageId", info.biz)
        put("subPosition", info.subPosition.toString())
        put("token", info.token ?: "")
        put("type", pageType)
        put("videoType", mapVideoType(info.type).toString())
        put("shareCount", info.forwardCount.toString())
        put("dispatchId", info.dispatch_id.toString())
        put("strategyId", info.strategy.toString())
        put("strategyScore", info.strategyScore.toString())
        put("serverTime", info.serverTime.toString())
        put("moduleType", info.moduleType.toString())
        put("moduleId", info.moduleId.toString())
        put("pushId", pushId)
        put("tabId", tab.toString())
        put("livingGuide", if (info.isLivingGuide()) "1" else "0")
        put("isHorizontalSlide", if (isHorizontalSlide) "1" else "0")
        // hold-laugh videos
        if (info.type == 11) {
            // This key is added only for type 11, which is reported as videoType 3. Its value is 0
            // while the guide page is selected and 1 otherwise.
            put("isHoldLaughFirst", if (HoldLaughVideoGuideFragment.isPageSelected()) "0" else "1")
        }
    }
}

/**
 * Only the caller-supplied location, type, tab and slide flag go into the map, and videoType is
 * remapped as for the player.
 */
fun buildAnchorStatisMap(
    anchorInfo: SmallVideoAnchorWork,
    location: Int,
    videoType: Int,
    type: String,
    tab: Int,
    isHorizontalSlide: Boolean
): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        put("locationId", location.toString())
        put("videoType", mapVideoType(videoType).toString())
        put("type", type)
        put("tabId", tab.toString())
        put("isHorizontalSlide", if (isHorizontalSlide) "1" else "0")
    }
}

/**
 * Maps internal video types to reported ones: 8→2, 11→3, 13→4 and 9→5. Any other value, such as 0
 * or 12, reports 1.
 */
fun mapVideoType(videoType: Int): Int {
    return when (videoType) {
        8 -> {
            2
        }

        11 -> {
            3
        }

        9 -> {
            5
        }

        13 -> {
            4
        }

        else -> 1
    }
}
}
