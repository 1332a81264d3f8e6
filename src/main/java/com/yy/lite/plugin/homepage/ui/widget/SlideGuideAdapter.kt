package com.yy.lite.plugin.homepage.ui.widget

/**
 * 辅助实现一些回调
 */
abstract class SlideGuideAdapter : CollectionListener {
    /**
     * Callbacks are no-ops by default; only onTriggered must be implemented.
     */
    open fun onStart() {}
    open fun onReset() {}
    open fun onStop() {}
    abstract fun onTriggered()

    // As the collection header's listener: retry, and the sort tabs 1 最热, 2 最新, 3 综合.
    override fun onStatusLayoutClick() = onTriggered()
    override fun onHottestClick() = onStart()
    override fun onNewestClick() = onStop()
    override fun onOverallClick() = onReset()
}
