/*
 * Serves a paged list of recommendation modules by fetching pages from HomePageHttpService and
 * accumulating them in one list. loadFirstPage and loadNextPage both go through requestData, which
 * resets or advances the page counter and updates the last-page flag from each response. setItems
 * and restoreState only log, so items handed in from outside are never added.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import android.os.Bundle
import com.yy.base.logger.KLog
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.core.httpservice.HomePageHttpService
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

class HomeVideoDetailMakeMoneyViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv),
    PagedDataSource<SmallVideoAnchorWork, HomePageBaseModuleData, SmallVideoAnchorWork> {
    companion object {
        private const val TAG = "HomeVideoDetailMakeMoneyViewModel"
    }

    private var isLastPage = false
    /**
     * Next page number to request; it starts at 1 and is reset to 1 on every refresh.
     */
    private var page = 1
    /**
     * Holds every page fetched since the last refresh; getItems and both loaders return this same
     * instance, so callers see later changes to it.
     */
    private val dataList = ArrayList<HomePageBaseModuleData>()

    override fun getItems(): ArrayList<HomePageBaseModuleData> = dataList

    override fun getPageInfo(): PageInfo {
        KLog.i(TAG) { "[getNowPageInfo]" }
        return PageInfo(page, isLastPage)
    }

    override fun setItems(items: List<SmallVideoAnchorWork>) {
        KLog.i(TAG) { "[initData]" }
    }

    override fun restoreState(bundle: Bundle?) {
        KLog.i(TAG) { "[initBundleData]" }
    }


    /**
     * 最新数据
     */
    override suspend fun loadFirstPage(): List<HomePageBaseModuleData> {
        KLog.i(TAG) { "[requestNew]" }
        return requestData(true)
    }

    /**
     * 下一页
     */
    override suspend fun loadNextPage(): List<HomePageBaseModuleData> {
        KLog.i(TAG) { "[loadMore]" }
        return requestData(false)
    }

    private suspend fun requestData(isRefresh: Boolean): List<HomePageBaseModuleData> {
        KLog.i(TAG) { "[requestData] refresh:$isRefresh, isLastPage:$isLastPage, page:$page" }
        // Once the last page is reached, loading more makes no request and returns the current
        // list as it is.
        if (!isRefresh && isLastPage) {
            KLog.i(TAG) { "[requestData] loadMore last page return" }
            return dataList
        }
        if (isRefresh) {
            page = 1
        }
        val response =
            HomePageHttpService.requestRecommendData(
                page,
                2
            )
        KLog.i(TAG) { "resp: isLastPage:${response.isLastPage}, listSize:${response.dataList.size}" }
        // With page 1 and isLastPage 0, page becomes 2 for the next load; isLastPage 1 keeps page
        // and stops further loads. A null flag leaves both page and isLastPage untouched.
        response.isLastPage?.let {
            isLastPage = it == 1
            if (!isLastPage) {
                page++
            }
        }
        // Clearing happens only after the request returns, so if the call throws, the old items
        // remain.
        if (isRefresh) {
            dataList.clear()
        }
        dataList.addAll(response.dataList)
        return dataList
    }

    /**
     * Wraps the item in a HomePageBaseModuleData with fixed values and videoModuleType.
     */
    override fun createItem(initItem: SmallVideoAnchorWork) = initItem.mapInitDataToListItem()
    fun SmallVideoAnchorWork.mapInitDataToListItem(): HomePageBaseModuleData {
        return HomePageBaseModuleData(
            103258,
            2023,
            videoModuleType,
            this
        )
    }

    override fun createItemFromResponse(initItem: SmallVideoAnchorWork) = initItem.mapRequestDataToListItem()
    /**
     * Builds the same value as mapInitDataToListItem, so initial and response items are wrapped
     * identically.
     */
    fun SmallVideoAnchorWork.mapRequestDataToListItem(): HomePageBaseModuleData {
        return HomePageBaseModuleData(
            103258,
            2023,
            videoModuleType,
            this
        )
    }

}
