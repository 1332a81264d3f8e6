/*
 * Refreshes the adapter item at the pager's current position each time a Unit event is observed,
 * posting the work through runOnMainThread.
 */
package com.yy.lite.plugin.homepage

import androidx.lifecycle.Observer
import com.yy.lite.plugin.homepage.utils.runOnMainThread

class AdapterRefreshObserver(val page:HomeVideoPage,val targetPage: HomeVideoPage) : Observer<Unit> {
    override fun onChanged(unit: Unit?) {
        refreshAdapter(unit)
    }

    private fun refreshAdapter(unit: Unit?) {
        runOnMainThread {
            targetPage.adapter?.refreshItem(targetPage.viewPager2SlideDelegate.getCurrentPosition())
        }
    }

}
