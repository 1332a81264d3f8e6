/*
 * Moves targetPage's view pager to each observed position, animated because setCurrentItem gets
 * true; negative values such as -1 are only logged and ignored.
 */
package com.yy.lite.plugin.homepage

import androidx.lifecycle.Observer
import com.yy.base.logger.KLog

class PagePositionObserver(val page:HomeVideoPage,val targetPage: HomeVideoPage) : Observer<Int> {
    override fun onChanged(position: Int?) {
        scrollToPosition(position)
    }

    private fun scrollToPosition(position: Int?) {
        KLog.d("tag_draw_ad") { "observer to next pos it=$position" }
        if (position!! >= 0) {
            targetPage.viewPager?.setCurrentItem(position, true)
        }
    }

}
