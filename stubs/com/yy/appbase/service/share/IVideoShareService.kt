// Stand-in for the host app's com.yy.appbase.service.share share API (the video share panel and what it shares), with a plain service.
package com.yy.appbase.service.share

import android.view.View

interface IVideoShareService {
    fun showVideoSharePanel(info: VideoShareInfo, onShared: () -> Unit, anchor: View, onDismiss: () -> Unit)
}

class VideoShareInfo(
    val videoId: Long,
    val cover: String,
    val subscribed: Boolean,
    val userId: Long,
    val moduleType: Int,
    val favoriteCount: Int,
    val playCount: Int,
    val comment: Int,
    val forwardCount: Long,
    val fansCount: Long,
    val videoSourceType: Int,
    val smallVideoInfoStr: String
)

/** Keeps each video shared; the panel "shares" at once and closes. */
open class VideoShareService : IVideoShareService {
    val shared: MutableList<VideoShareInfo> = ArrayList()

    override fun showVideoSharePanel(info: VideoShareInfo, onShared: () -> Unit, anchor: View, onDismiss: () -> Unit) {
        shared.add(info)
        onShared()
        onDismiss()
    }
}
