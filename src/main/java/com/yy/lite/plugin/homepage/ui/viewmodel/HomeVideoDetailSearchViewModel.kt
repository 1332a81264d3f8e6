/*
 * Supplies a paged source for a detail page that never fetches anything. Items come only from
 * setItems, both loads return empty lists, and restoreState ignores the bundle. The mapping hooks
 * pass items through unchanged.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import android.os.Bundle
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork

class HomeVideoDetailSearchViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv), PagedDataSource<SmallVideoAnchorWork, SmallVideoAnchorWork, SmallVideoAnchorWork> {
    private val dataList = ArrayList<SmallVideoAnchorWork>()

    override fun createItem(item: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return mapInitDataToListItem(item)
    }

    override fun createItemFromResponse(item: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return mapRequestDataToListItem(item)
    }

    override fun getItems(): ArrayList<SmallVideoAnchorWork> {
        return dataList
    }

    /**
     * Replaces the contents of the list in place, so callers holding getItems() see the new items.
     */
    override fun setItems(list: List<SmallVideoAnchorWork>) {
        getItems().clear()
        getItems().addAll(list)
    }

    override fun getPageInfo(): PageInfo = PageInfo(1, true)

    override fun restoreState(bundle: Bundle?) {
    }

    override suspend fun loadFirstPage(): List<SmallVideoAnchorWork> {
        return emptyList()
    }

    /**
     * Because this is empty, paging stops at whatever setItems provided.
     */
    override suspend fun loadNextPage(): List<SmallVideoAnchorWork> {
        return emptyList()
    }

    fun mapInitDataToListItem(item: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return item
    }

    fun mapRequestDataToListItem(item: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return item
    }
}
