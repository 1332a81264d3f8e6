/*
 * Callbacks from a collection header: one retry tap and three sort choices.
 */
package com.yy.lite.plugin.homepage.ui.widget

/**
 * 专辑页header的点击回调：状态栏重试，以及排序TAB（最新、最热、综合）
 */
interface CollectionListener {
    fun onStatusLayoutClick()
    fun onNewestClick()
    fun onHottestClick()
    fun onOverallClick()
}
