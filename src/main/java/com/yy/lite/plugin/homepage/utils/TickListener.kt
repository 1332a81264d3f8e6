package com.yy.lite.plugin.homepage.utils

/**
 * Implementations get the page selected and the page exposed, and a settle at the top or the bottom
 * of the list.
 */
interface TickListener {
    fun onPageSelected(position: Int)
    fun onItemExpose(position: Int)
    fun onTopScroll()
    fun onBottomScroll()
}
