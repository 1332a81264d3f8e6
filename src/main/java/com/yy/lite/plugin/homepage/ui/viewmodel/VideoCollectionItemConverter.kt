/*
 * Converts a protobuf VideoInfo into a VideoCollectionItemInfo, pairing its fields with a
 * SmallVideoAnchorWork that the caller builds from the same video.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.VideoCollectionItemInfo
import com.yy.lite.video.proto.VideoProtos

fun VideoProtos.VideoInfo.toVideoCollectionItemInfo(
    work: SmallVideoAnchorWork
): VideoCollectionItemInfo {
    return buildVideoCollectionItemInfo(this, work)
}

private fun buildVideoCollectionItemInfo(
    source: VideoProtos.VideoInfo,
    work: SmallVideoAnchorWork
): VideoCollectionItemInfo {
    return VideoCollectionItemInfo(
        source.uid,
        work,
        source.coverUrl,
        source.playCount.toInt(),
        source.title,
        source.likeCount.toInt(),
        source.flag
    )
}
