/*
 * Converts a SmallVideoAnchorWork into a SmallVideoInfo built from its resource id and URL, then
 * copies the remaining fields onto it.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.utils.StringUtils

/**
 * SmallVideoAnchorWork → SmallVideoInfo
 */
fun SmallVideoAnchorWork.mapToSmallVideoInfo(): SmallVideoInfo {
    return SmallVideoInfo(resId, resUrl).apply {
        // Null optional fields are skipped, so the SmallVideoInfo keeps its own defaults for them.
        this@mapToSmallVideoInfo.dpi?.let { dpi = it }

        videoType = StringUtils.safeParseInt(this@mapToSmallVideoInfo.videoType)

        uid = this@mapToSmallVideoInfo.uid

        this@mapToSmallVideoInfo.anchorHeader?.let { avatar = it }

        this@mapToSmallVideoInfo.cover?.let { thumb = it }

        this@mapToSmallVideoInfo.anchorName?.let { name = it }

        this@mapToSmallVideoInfo.desc?.let { desc = it }

    }
}
