package com.yy.lite.plugin.homepage.ui.widget

/**
 * 辅助实现一些回调
 */
abstract class SlideGuideAdapter {
    /**
     * Callbacks are no-ops by default; only onTriggered must be implemented.
     */
    open fun onStart() {}
    open fun onReset() {}
    open fun onStop() {}
    abstract fun onTriggered()
}
