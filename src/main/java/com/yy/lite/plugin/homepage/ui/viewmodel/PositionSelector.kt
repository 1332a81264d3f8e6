package com.yy.lite.plugin.homepage.ui.viewmodel

/**
 * 实现这个接口的类可以获取当前选中的位置
 */
interface PositionSelector {
    /**
     * 获取当前选中的位置下标
     */
    fun getSelectedPosition(): Int

    /**
     * 更新选中位置
     */
    fun updatePositionSelected(position: Int)
}
