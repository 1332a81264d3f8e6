package com.yy.lite.plugin.homepage.ui.viewmodel

import android.os.Bundle

/**
 * @description: 分页数据请求的接口
 */
interface PagedDataSource<InitType, ListItemType, RequestDataType> {
    /**
     * 目前加载到的数据列表
     */
    fun getItems(): ArrayList<ListItemType>

    /**
     * 设置/覆盖更新数据
     * @param items 要更新的数据
     */
    fun setItems(items: List<InitType>)

    /**
     * 加载首页数据
     */
    suspend fun loadFirstPage(): List<ListItemType>?

    /**
     * 加载下一页数据
     */
    suspend fun loadNextPage(): List<ListItemType>?

    /**
     * 恢复请求信息
     */
    fun restoreState(savedInstanceState: Bundle?)

    /**
     * 生成页面的信息
     */
    fun getPageInfo(): PageInfo

    /**
     * 当有个初使化数据进入的时候生成一个ListItemType
     */
    fun createItem(initItem: InitType): ListItemType

    /**
     * 当有个请求数据Response进入的时候生成一个ListItemType
     */
    fun createItemFromResponse(initItem: RequestDataType): ListItemType
}
