package com.yy.lite.plugin.homepage.ui.widget

/**
 * Read-only state; implementations decide each flag, nothing here changes it.
 */
interface LikeStateChecker {
    /**
     * 判断是否可点
     */
    val isVisible: Boolean
    /**
     * 判断是否可响应点击
     */
    val isEnabled: Boolean

    /**
     * 是否可以点赞，如果可以则响应点击事件
     */
    val isClickable: Boolean
    /**
     * 是否已经点赞，如果已经点赞则直接退出处理点赞
     */
    val isSelectable: Boolean

    /**
     * 视频是否在播放
     */
    val isPlaying: Boolean
}
