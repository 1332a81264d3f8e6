package com.yy.lite.plugin.homepage.ui.widget

/**
 * 辅助实现一些回调
 */
abstract class SlideGuideAdapter : CollectionListener {
    /**
     * Callbacks are no-ops by default; only onRetry must be implemented.
     */
    open fun onSortHottest() {}
    open fun onSortOverall() {}
    open fun onSortNewest() {}
    abstract fun onRetry()

    // As the collection header's listener: retry, and the sort tabs 1 最热, 2 最新, 3 综合.
    override fun onStatusLayoutClick() = onRetry()
    override fun onHottestClick() = onSortHottest()
    override fun onNewestClick() = onSortNewest()
    override fun onOverallClick() = onSortOverall()
}
