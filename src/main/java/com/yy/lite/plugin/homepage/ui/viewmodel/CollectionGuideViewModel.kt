/*
 * Decides, when a page's play progress is reported, whether to show the collection guide, chaining
 * checks on CollectionGuideManager in a fixed order. The first failing check returns false.
 * lastIndex remembers the page for which all four checks last passed, so one page cannot trigger
 * the guide twice in a row.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.CollectionGuideManager

class CollectionGuideViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv) {

    /**
     * -1 matches no page index, so the first page is never skipped as a repeat.
     */
    private var lastIndex = -1

    fun shouldShowSlideRightGuide(): Boolean {
        return CollectionGuideManager.shouldShowSlideRightGuide()
    }

    fun setSlideRightShowFlag(show: Boolean) {
        CollectionGuideManager.setSlideRightShowFlag(show)
    }

    fun shouldShowGuide(actionTime: Long, totalTime: Long, index: Int): Boolean {

        // 检查是否拦截Slide Right
        if (CollectionGuideManager.isInterceptSlideRight()) {
            return false
        }

        // 检查总播放时间是否达成
        if (CollectionGuideManager.isTotalTimeReached()) {
            return false
        }

        // 检查 Page 是否切换
        // 如果前一个Page和本次点击的Page是同一个，则返回false
        if (lastIndex == index) {
            // lastIndex only changes after the play-time check passes, so a page that has not
            // played long enough can still show the guide later.
            return false
        }

        // 检查 Page 要求的实际播放时间是否达成
        if (!CollectionGuideManager.isPlayTimeReached(totalTime)) {
            return false
        }
        // If the manager reports a first time, the guide shows at once without counting watches.
        if (CollectionGuideManager.consumeFirstTime()) {
            lastIndex = index
            showGuide()
            return true
        }
        lastIndex = index
        // Otherwise each qualifying page switch adds one watch; the guide shows only when the
        // manager says the count is reached.
        if (CollectionGuideManager.incrementAndCheckWatchTimes()) {
            showGuide()
            return true
        }
        return false
    }


    fun showGuide() {
        // Showing the guide restarts the watch count.
        CollectionGuideManager.resetWatchTimes()
    }

    fun dismissGuide() {
        CollectionGuideManager.autoUpdateGuideShowTime()
    }


}
