/*
 * Tracks the selected position of a horizontal slide list and caches the list in HorizontalCache,
 * keyed by the first item's resid. restoreFromCache rebuilds the list from that entry and
 * reselects the stored position. The list passed in the constructor is edited in place, so its
 * owner sees the restored items.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.horizontal.CachedSlideList
import com.yy.lite.plugin.homepage.horizontal.HorizontalCache
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

/**
 * 这个类用于推荐横滑模块的缓存
 */
internal class HorizontalCacheDelegate(
    private val mDataList: MutableList<HomePageBaseModuleData>
) : PositionSelector {
    /**
     * Starts at 0 and stays there until an update or a valid restore changes it.
     */
    private var selectedPosition: Int = 0

    override fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }


    override fun updatePositionSelected(position: Int) {
        KLog.i("HorizontalCacheDelegate") { "[updatePositionSelected] pos:$position" }
        selectedPosition = position
        // Position 0 is never cached. The key is the first item's resid, so only lists starting
        // with a SmallVideoInfo are cached.
        mDataList.takeIf { position > 0 && it.isNotEmpty() }?.let {
            (it.first().data as? SmallVideoInfo)?.let { info ->
                HorizontalCache.getInstance()
                    .put(id = info.resid, item = CachedSlideList(position = position, dataList = it))
            }
        }
    }

    /**
     * Skips the restore when the list is empty, the first item is not a SmallVideoInfo, or no
     * non-empty cache entry exists.
     */
    fun restoreFromCache() {
        mDataList.takeIf { it.isNotEmpty() }?.let {
            (it.first().data as? SmallVideoInfo)?.let { info ->
                HorizontalCache.getInstance().get<CachedSlideList<HomePageBaseModuleData>>(info.resid)?.let { cache ->
                    cache.dataList.takeIf { lst -> lst.isNotEmpty() }?.mapNotNull { obj -> obj as? HomePageBaseModuleData }
                        ?.let { cacheList ->
                            mDataList.clear()
                            // Items that are not HomePageBaseModuleData are dropped. The list is
                            // replaced even if the stored position is rejected below.
                            mDataList.addAll(cacheList)
                            // Accepts positions from 1 to size − 1. With 5 items, position 3 is
                            // restored. Position 5 is rejected and the old selection is kept.
                            if (cacheList.size > cache.position && cache.position in 1..cacheList.size) {
                                setSelectedPosition(cache.position)
                            }
                        }
                }
            }
        }
    }
}
