package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.yylite.baseapi.data.HomePageBaseModuleData

/**
 * 持有数据的模块列表类
 */
interface HorizontalModuleHolder {
    /**
     * 获取当前加载到的模块列表
     */
    fun getModules(): ArrayList<HomePageBaseModuleData>

    /**
     * 添加一组模块
     *
     * @param modules 需要添加的模块列表
     * @param refresh 是否刷新
     */
    fun updateModules(modules: List<HomePageBaseModuleData>?, refresh: Boolean): Boolean

    /**
     * 在指定位置添加一个模块
     *
     * @param module 模块数据
     * @param pos 添加的位置
     */
    fun addModule(module: HomePageBaseModuleData, pos: Int): Boolean

    /**
     * 替换指定位置的模块
     *
     * @param module 模块数据
     * @param pos 替换的位置
     */
    fun replaceModule(module: HomePageBaseModuleData, pos: Int): Boolean

    /**
     * 移除指定位置的模块
     *
     * @param pos 删除的位置
     */
    fun removeModuleAt(pos: Int): Boolean
}
