/*
 * Applies home-page module changes to a ViewPager2 through HomeVideoPageAdapter. Every method
 * drops a request whose data is not a HomePageBaseModuleData, and also one that targets the page
 * now shown. For an accepted request, swiping is turned off while the adapter changes and then
 * turned back on, or set to a value the caller picks. Replace and remove also ask the pager's
 * inner RecyclerView to lay out again.
 */
package com.yy.lite.plugin.homepage.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.ui.adapter.HomeVideoPageAdapter
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

class ViewPager2DataDelegate(
    private val viewPager: ViewPager2?,
    private val adapter: HomeVideoPageAdapter?
) {
    /**
     * ViewPager2's first child is its internal RecyclerView. Setting a cache size of 0 and
     * disabling prefetch stops it from holding detached page views or building neighbouring pages
     * ahead of time.
     */
    init {
        viewPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        val recyclerView = viewPager?.getChildAt(0)
        (recyclerView as? RecyclerView)?.setItemViewCacheSize(0)
        (viewPager?.getChildAt(0) as? RecyclerView)?.layoutManager?.isItemPrefetchEnabled = false
    }

    fun replaceData(request: HomePageDataRequest) {
        if (request.data !is HomePageBaseModuleData) return
        val currentPosition = viewPager?.currentItem
        KLog.d(TAG) { "replaceData,currentPosition=$currentPosition,request=$request" }
        // A null current position, meaning there is no pager, still lets the adapter change go
        // through. A request for the visible page is ignored: with currentItem 3 and
        // request.position 3, nothing happens.
        if (currentPosition == null || request.position != currentPosition) {
            viewPager?.isUserInputEnabled = false
            // The adapter changes while swiping is off, so a drag cannot start partway through the
            // data change.
            adapter?.replaceModule(request.data as HomePageBaseModuleData, request.position)
            (viewPager?.getChildAt(0) as? RecyclerView)?.requestLayout()
            viewPager?.isUserInputEnabled = true
        }
    }

    fun insertData(request: HomePageDataRequest) {
        if (request.data !is HomePageBaseModuleData) return
        val currentPosition = viewPager?.currentItem
        KLog.d(TAG) { "insertData,currentPosition=$currentPosition,request=$request" }
        // Insert uses the same rule as replace: it never adds at the index of the page being
        // viewed.
        if (currentPosition == null || request.position != currentPosition) {
            viewPager?.isUserInputEnabled = false
            adapter?.addModule(request.data as HomePageBaseModuleData, request.position)
            viewPager?.isUserInputEnabled = true
        }
    }

    //插入后是否可以滑动翻页
    fun insertDataKeepInput(request: HomePageDataRequest, isUserInputEnabled: Boolean) {
        if (request.data !is HomePageBaseModuleData) return
        val currentPosition = viewPager?.currentItem
        KLog.d(TAG) { "insertData,currentPosition=$currentPosition,request=$request" }
        if (currentPosition == null || request.position != currentPosition) {
            viewPager?.isUserInputEnabled = false
            adapter?.addModule(request.data as HomePageBaseModuleData, request.position)
            // Swiping stays off after the insert if the caller passes false. The caller must turn
            // it back on later.
            viewPager?.isUserInputEnabled = isUserInputEnabled
        }
    }

    fun removeData(request: HomePageDataRequest) {
        if (request.data !is HomePageBaseModuleData) return
        val currentPosition = viewPager?.currentItem
        KLog.d(TAG) { "removeData,currentPosition=$currentPosition,request=$request" }
        if (currentPosition == null || request.position != currentPosition) {
            viewPager?.isUserInputEnabled = false
            // Removal is by index only. The module inside the request is used just for the type
            // check.
            adapter?.removeModuleAt(request.position)
            (viewPager?.getChildAt(0) as? RecyclerView)?.requestLayout()
            viewPager?.isUserInputEnabled = true
        }
    }

    companion object {
        private const val TAG = "ViewPage2DataFunDelegate"
    }
}
