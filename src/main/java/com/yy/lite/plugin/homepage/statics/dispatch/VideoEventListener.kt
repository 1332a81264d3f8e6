package com.yy.lite.plugin.homepage.statics.dispatch

import android.view.View
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo

/**
 * Small-video events; each implementation decides which reporter call receives each one.
 */
interface VideoEventListener {
    /**
     * 小视频详情上报
     */
    fun reportExposure(smallVideoInfo: SmallVideoInfo)

    /**
     * 小视频滑出（上下）
     */
    fun reportVisibility(view: View,smallVideoInfo: SmallVideoInfo,isVisible:Boolean )

    /**
     * 小视频点击
     */
    fun reportClick(smallVideoInfo: SmallVideoInfo)

    /**
     * 小视频点赞
     */
    fun reportLike(smallVideoInfo: SmallVideoInfo,isLike:Boolean)

    /**
     * 小视频有效播放视频上报
     */
    fun reportPlay(smallVideoInfo: SmallVideoInfo)
}
