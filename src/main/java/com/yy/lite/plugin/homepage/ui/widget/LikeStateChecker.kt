/*
 * Declares five boolean flags that implementers expose. Per their docs, each flag says whether
 * clicks on the anchor, follow, comment, share or like area are intercepted.
 */
package com.yy.lite.plugin.homepage.ui.widget

interface LikeStateChecker {
    /**
     * 为true时拦截头像、名称的点击
     */
    val interceptAnchorClick: Boolean
    /**
     * 为true时拦截关注的点击
     */
    val interceptFollowClick: Boolean

    /**
     * 为true时拦截评论的点击
     */
    val interceptCommentClick: Boolean
    /**
     * 为true时拦截分享的点击
     */
    val interceptShareClick: Boolean

    /**
     * 为true时拦截点赞的点击
     */
    val interceptLikeClick: Boolean
}
