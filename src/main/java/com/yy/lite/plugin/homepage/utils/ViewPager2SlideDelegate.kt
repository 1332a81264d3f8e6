/*
 * Turns ViewPager2 callbacks into calls on a TickListener. onPageSelected records currentPosition.
 * onPageScrolled works out swipe direction from successive offsets. onPageScrollStateChanged
 * clears the direction latches when idle and fires edge events. The last-page checks are only
 * correct if setPageCount is kept up to date. The first state change registers a SwipeDownTask
 * with TaskEntranceManager, and any forward swipe that is detected removes it again by key.
 */
package com.yy.lite.plugin.homepage.utils

import androidx.viewpager2.widget.ViewPager2
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.core.task.HomepageTask
import com.yy.lite.plugin.homepage.core.task.TaskEntranceManager
import com.yy.lite.plugin.homepage.ui.viewmodel.AdPageStateHolder

/**
 * Turns ViewPager2 scroll callbacks into page-selected, deduplicated item-exposure and top/bottom
 * scroll calls on the listener.
 */
class ViewPager2SlideDelegate {
    private var currentPosition: Int = 0
    private var pageCount = 0
    /**
     * Offset seen in the previous onPageScrolled call. It is compared with the new offset to tell
     * direction, and it is reset to 0 on idle.
     */
    private var lastPositionOffset = 0.0f
    /**
     * Starts at -1, so the first exposure, even of page 0, passes the duplicate check.
     */
    private var lastExposedPosition = -1
    /**
     * These two latches make each direction report only once per gesture. Idle clears both.
     */
    private var swipingDown = false
    private var swipingUp = false
    private var listener: TickListener? = null
    private var taskRegistered = false
    /**
     * Holds -1 until the first state callback arrives. This lets the top check tell whether the
     * idle state came straight after a drag.
     */
    private var lastScrollState = -1

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setListener(listener: TickListener?) {
        this.listener = listener
    }

    /**
     * @param scrollState ViewPager.IDLE or ViewPager.DRAGGING or ViewPager.SETTLING
     */
    fun onPageScrollStateChanged(scrollState: Int) {
        KLog.d(TAG) {
            "onPageScrollStateChanged,state=$scrollState,lastScrollState=$lastScrollState,currentPosition=$currentPosition"
        }
        // Registers the swipe-down task only once for the life of this delegate.
        if (!taskRegistered) {
            TaskEntranceManager.addMakeMoneyTipWatcher(SwipeDownTask())
            taskRegistered = true
        }
        if (scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            swipingDown = false
            swipingUp = false
            lastPositionOffset = 0.0f
            // The top scroll is reported only when idle at page 0 straight after a drag, such as pulling at
            // the top without settling elsewhere.
            if (currentPosition == 0 && lastScrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
                notifyTopScroll()
            }
            // Fires on every idle at the last page, but only when there is more than one page.
            if (currentPosition > 0 && currentPosition == pageCount - 1) {
                notifyBottomScroll()
            }
        }
        lastScrollState = scrollState
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Position 0 at offset 0 leads to exposure of page 0. Repeated calls are filtered out in
        // notifyItemExpose.
        if (position == 0 && positionOffset == 0.0f) {
            //首页没有上滑动，也没有下滑动，那就是首次进入首页的情况，只需曝光当前item
            notifyItemExpose(position)
        } else if (position > 0 && position == pageCount - 1 && positionOffset == 0.0f) {
            //翻到最后一页，且这次只是单纯的停留，那上一次就一定是有上滑动，那就需要曝光滑动到的最后一页
            notifyItemExpose(position)
        } else {
            //模拟触发滑动
            if (lastPositionOffset > 0.0f && positionOffset > 0.0f) {
                // Both offsets must be positive, so the first scroll event after idle only records
                // its offset. For example, offsets of 0.3 then 0.6 are rising and reach 0.5, which
                // counts as a forward swipe.
                if (positionOffset - lastPositionOffset >= 0.0f && positionOffset >= 0.5f && !swipingDown) {
                    //上滑动，曝光下一个
                    var nextPosition = position + 1
                    // Clamps to the current page at the end: with pageCount 5 and position 4, next
                    // would be 5, so page 4 is exposed instead.
                    if (nextPosition < 0 || pageCount <= nextPosition) {
                        nextPosition = position
                    }
                    KLog.i(TAG) { "上滑动" }
                    AdPageStateHolder.isSmallToBig = true
                    swipingDown = true
                    swipingUp = false
                    TaskEntranceManager.removeMakeMoneyTipWatcher(SwipeDownTask.TASK_KEY)
                    notifyItemExpose(nextPosition)
                } else if (positionOffset - lastPositionOffset < 0.0f && positionOffset <= 0.5f && !swipingUp) {
                    //下滑动，曝光当前
                    KLog.i(TAG) { "下滑动" }
                    // For example, offsets of 0.6 then 0.4 are falling and at or below 0.5, which
                    // counts as a backward swipe and exposes the page at position.
                    AdPageStateHolder.isSmallToBig = false
                    swipingDown = false
                    swipingUp = true
                    notifyItemExpose(position)
                }
            }
        }
        // Saved after every call, including the exposure-only branches, so the next comparison
        // uses this value.
        lastPositionOffset = positionOffset
    }

    fun onPageSelected(position: Int) {
        KLog.i(TAG) { "onPageSelected,position=$position" }
        currentPosition = position
        listener?.onPageSelected(position)
    }

    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
    }

    /**
     * 曝光当前的 Item
     *
     * @param position position
     */
    private fun notifyItemExpose(position: Int) {
        // Only a change of page reaches the listener, so callbacks repeating the same position are
        // filtered.
        if (lastExposedPosition != position) {
            lastExposedPosition = position
            KLog.i(TAG) { "onItemExpose,position=$position" }
            listener?.onItemExpose(position)
        }
    }

    private fun notifyTopScroll() {
        KLog.i(TAG) { "onTopScroll" }
        listener?.onTopScroll()
    }

    private fun notifyBottomScroll() {
        KLog.i(TAG) { "onBottomScroll" }
        listener?.onBottomScroll()
    }

    /**
     * HomepageTask keyed by TASK_KEY with a delay of 5000. This key is how onPageScrolled removes
     * it from TaskEntranceManager.
     */
    class SwipeDownTask : HomepageTask {
        override fun getTaskKey(): String {
            return TASK_KEY
        }

        override fun getTaskDelay(): Long {
            return 5000
        }

        companion object {
            const val TASK_KEY = "ACTION_KEY_SWIPE_DOWN"
        }
    }

    companion object {
        private const val TAG = "ViewPager2SlideDelegate"
    }
}
