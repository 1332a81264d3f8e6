/*
 * Holds a horizontal collection of videos, each stored as HomePageBaseModuleData. Responses of
 * SmallVideoAnchorWork are wrapped into that type, while initial items pass through unchanged. The
 * paging cursor comes from the resid of the last item's SmallVideoInfo data. Selection state lives
 * in a HorizontalCacheDelegate built on the item list, and setItems asks it to restore from cache
 * after the ids are recorded.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.framework.core.BaseEnv
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

class HorizontalCollectionVideoDataViewModel(baseEnv: BaseEnv) :
    BaseCollectionVideoDataViewModel<HomePageBaseModuleData, HomePageBaseModuleData>(baseEnv), PositionSelector {
    override fun createItem(item: HomePageBaseModuleData): HomePageBaseModuleData {
        return mapInitDataToListItem(item)
    }

    override fun createItemFromResponse(item: SmallVideoAnchorWork): HomePageBaseModuleData {
        return mapRequestDataToListItem(item)
    }

    fun mapInitDataToListItem(item: HomePageBaseModuleData): HomePageBaseModuleData {
        return item
    }

    fun mapRequestDataToListItem(item: SmallVideoAnchorWork): HomePageBaseModuleData {
        // Wraps the work with fixed module values plus its own videoModuleType, keeping the work
        // as the data.
        return HomePageBaseModuleData(
            103258,
            2023,
            item.videoModuleType,
            item
        )
    }

    /**
     * Gives 0 when the list is empty or the last item's data is not a SmallVideoInfo; otherwise it
     * gives that item's resid converted with toLong.
     */
    override fun getRequestId(): Long {
        return if (getItems().isNotEmpty()) {
            val lastItem = getItems().lastOrNull()?.data
            (lastItem as? SmallVideoInfo)?.resid?.toLong() ?: 0L
        } else 0L
    }

    override fun setItems(list: List<HomePageBaseModuleData>) {
        super.setItems(list)
        // Records the resid of every SmallVideoInfo item; items with other data are skipped.
        list.forEach {
            val data = it.data as? SmallVideoInfo
            if (data != null) {
                resIds.add(data.resid)
            }
        }
        delegate.restoreFromCache()
    }


    /**
     * Built from the list that getItems() returns when this property is initialised.
     */
    private val delegate = HorizontalCacheDelegate(getItems())

    // Position read once from the delegate when the view model is created
    private var cachedSelectedPosition = delegate.getSelectedPosition()

    /**
     * Asks the delegate each time rather than reading cachedSelectedPosition.
     */
    override fun getSelectedPosition(): Int = delegate.getSelectedPosition()

    override fun updatePositionSelected(position: Int) {
        delegate.updatePositionSelected(position)
    }
}
