/*
 * Holds a paged list of horizontal video-collection items for the home page and loads them from
 * VideoCollectionRepository. loadFirstPage and loadNextPage both go through requestData, which
 * appends mapped anchor works to the shared items list and returns that whole list; a first page
 * clears the list first. The hasMore flag from each result stops further next-page loads and feeds
 * getPageInfo. Selected-position state is kept by a cache delegate built over this same list, and
 * setItems restores that state after replacing the contents.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import android.os.Bundle
import com.yy.base.logger.KLog
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

/**
 * @desc : 推荐视频合辑（横滑）
 */
class HorizontalVideoGroupDataViewModel(baseEnv: BaseEnv,) : YYViewModel(baseEnv),
    PagedDataSource<HomePageBaseModuleData, HomePageBaseModuleData, SmallVideoAnchorWork>, PositionSelector{
    // 数据存储
    private val items = ArrayList<HomePageBaseModuleData>()
    override fun getItems() = items
    private var hasMore = true
    private val mVideoCollectionRepository: VideoCollectionRepository? by lazy {
        VideoCollectionRepository()
    }

    /**
     * The delegate is handed this items list at construction, and all selected-position reads and
     * updates go through it.
     */
    private val cachedDelegate = HorizontalCacheDelegate(this.items)
    private var currentPage = cachedDelegate.getSelectedPosition()
    private var cachedUid = 0L
    override suspend fun loadFirstPage(): List<HomePageBaseModuleData> {
        return requestData(true)
    }

    override suspend fun loadNextPage(): List<HomePageBaseModuleData> {
        return requestData(false)
    }

    /**
     * restoreFromCache runs only after the list has been refilled, because the delegate was given
     * this same list.
     */
    override fun setItems(list: List<HomePageBaseModuleData>) {
        items.clear()
        val transformedItems = list.map { item -> item.mapInitDataToListItem() }
        items.addAll(transformedItems)
        cachedDelegate.restoreFromCache()
    }

    // 实现通用数据获取逻辑
    private suspend fun requestData(isFirstPage: Boolean): List<HomePageBaseModuleData>{
        // hasMore changes only from a result, so this check stops next-page loads alone.
        if (!isFirstPage && !hasMore) {
            KLog.i(TAG) { "requestData : no more  " }
            return listOf()
        }
        // Paging cursor: uid of the first held item plus resId of the last, so each next-page
        // request continues after the items already held; a first page starts from 0.
        val result = mVideoCollectionRepository?.loadAnchorCollectionListInfo(resolveFirstUid(), PAGE_SIZE, 0, if (isFirstPage) 0 else resolveLastResId())
        KLog.d(TAG) { "[requestData] result:${result}" }
        if (result != null) {
            // The clear happens only after a non-null result, so a failed first load keeps the old
            // items.
            if (isFirstPage) {
                items.clear()
            }
            // 处理数据获取逻辑
            hasMore = result.hasMore
            // 处理数据返回空的情况
            if (result.list.isEmpty()) {
                // An empty page returns an empty list rather than the held items, even right after
                // a first-page clear; hasMore has already been updated by this point.
                return listOf()
            }
            result.list.forEach { itemInfo ->
                items.add(itemInfo.smallVideoAnchorWork.mapRequestDataToListItem())
            }
        }
        // Returns the live backing list with every page loaded so far. When the result is null,
        // the list comes back unchanged.
        return this.items
    }

    override fun createItemFromResponse(initItem: SmallVideoAnchorWork) = initItem.mapRequestDataToListItem()
    fun SmallVideoAnchorWork.mapRequestDataToListItem(): HomePageBaseModuleData {
        return HomePageBaseModuleData(
            103258,
            2023,
            videoModuleType,
            this
        )
    }

    private fun resolveFirstUid(): Long {
        // Prefers a nonzero cachedUid. Otherwise it reads the first item's uid from either data
        // type, and falls back to 0.
        return if (cachedUid != 0L) {
            cachedUid
        } else if (items.isNotEmpty()) {
            (items.first().data as? SmallVideoAnchorWork)?.uid ?: (items.first().data as? SmallVideoInfo)?.uid ?: 0
        } else {
            cachedUid = 0
            cachedUid
        }
    }

    private fun resolveLastResId(): Long {
        return if (this.items.isNotEmpty()) {
            (items.last().data as? SmallVideoAnchorWork)?.resId?.toLongOrNull() ?: (items.last().data as? SmallVideoInfo)?.resid?.toLongOrNull() ?: 0
        } else {
            0
        }
    }

    // 实现 PagedDataSource 接口逻辑
    override fun getPageInfo(): PageInfo {
        // pageNo carries the item count, not a page index; isLastPage is the inverse of hasMore.
        return PageInfo(items.size, !hasMore)
    }
    
    // 实现 PositionSelector 接口逻辑
    override fun getSelectedPosition(): Int {
        return cachedDelegate.getSelectedPosition()
    }

    override fun updatePositionSelected(position: Int) {
        cachedDelegate.updatePositionSelected(position)
    }
    
    override fun restoreState(state: Bundle?) {
    }

    override fun createItem(initItem: HomePageBaseModuleData) = initItem.mapInitDataToListItem()
    fun HomePageBaseModuleData.mapInitDataToListItem(): HomePageBaseModuleData {
        return this
    }

    companion object {
        private const val TAG = "HorizontalVideoGroupDataViewModel"
        private const val PAGE_SIZE = 20
    }
}
