/*
 * Declares the callbacks a small-video screen uses to report author, follow, comment, like and
 * share clicks. Each implementation maps these to its own reporter, and the two Boolean flags pick
 * which report is sent.
 */
package com.yy.lite.plugin.homepage.statics.dispatch

import android.view.View
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo

interface VideoEventListener {
    /**
     * 小视频作者点击
     */
    fun reportAnchorClick(smallVideoInfo: SmallVideoInfo)

    /**
     * 小视频关注按钮点击
     */
    fun reportFollowClick(view: View,smallVideoInfo: SmallVideoInfo,wasFollowed:Boolean )

    /**
     * 小视频评论按钮点击
     */
    fun reportCommentClick(smallVideoInfo: SmallVideoInfo)

    /**
     * 小视频点赞
     */
    fun reportLikeClick(smallVideoInfo: SmallVideoInfo,wasLiked:Boolean)

    /**
     * 小视频分享按钮点击
     */
    fun reportShareClick(smallVideoInfo: SmallVideoInfo)
}
