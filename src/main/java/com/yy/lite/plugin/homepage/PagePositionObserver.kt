package com.yy.lite.plugin.homepage

import androidx.lifecycle.Observer
import com.yy.base.logger.KLog

class PagePositionObserver(val page:HomeVideoPage,val targetPage: HomeVideoPage) : Observer<Int> {
    override fun onChanged(it: Int?) {
        scrollToPosition(it)
    }

    private fun scrollToPosition(it: Int?) {
        KLog.d("tag_draw_ad") { "observer to next pos it=$it" }
        // Negative positions are ignored. A valid position scrolls with animation, and nothing
        // happens without a pager.
        if (it!! >= 0) {
            targetPage.viewPager?.setCurrentItem(it, true)
        }
    }

}
