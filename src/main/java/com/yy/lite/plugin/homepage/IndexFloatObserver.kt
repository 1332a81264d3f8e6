/*
 * Builds and updates a HomeVideoPage's index float entrance bar from observed lists of
 * IndexFloatData. Each non-empty list inflates the bar from its ViewStub if it is not yet
 * inflated, sets its visibility from shouldShowTopViews() and repositions it. It then converts the
 * list to IdxFloatPage entries and hands them to one IndexFloatH5Fragment in the page's child
 * fragment manager. That fragment is tagged with its class simple name, so later lists refresh it
 * instead of adding another.
 */
package com.yy.lite.plugin.homepage

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.Observer
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.core.webactivity.IndexFloatData
import com.yy.lite.plugin.homepage.core.webactivity.IdxFloatPage
import com.yy.lite.plugin.homepage.idxfloat.IdxFloatPageConverter
import com.yy.lite.plugin.homepage.idxfloat.IndexFloatH5Fragment

class IndexFloatObserver(val page:HomeVideoPage) : Observer<List<IndexFloatData>> {
    override fun onChanged(dataList: List<IndexFloatData>?) {
        updateIndexFloatEntrances(dataList)
    }

    private fun updateIndexFloatEntrances(dataList: List<IndexFloatData>?){
        KLog.i("HomeVideoPage") { "IndexFloatRefreshNotify: isTopViewEnable:" + page.shouldShowTopViews() + ", changed -> ${dataList?.size}" }
        // Null or empty lists leave the bar and its fragment untouched.
        if (dataList == null || dataList.isEmpty()) {
            return
        }

        if (page.indexFloatBar == null) {
            val actVsStub =
                page.view!!.findViewById<ViewStub>(R.id.vs_index_float_entrance)
            page.indexFloatBar = actVsStub?.inflate()
        }

        if (page.shouldShowTopViews()) {
            page.indexFloatBar?.visibility = View.VISIBLE
        } else {
            page.indexFloatBar?.visibility = View.GONE
        }

        page.updateIndexFloatBarPosition()
        showPages(IdxFloatPageConverter.parseIdxFloatDataToPage(dataList))
    }

    /** The bar's web pages: a new IndexFloatH5Fragment in the bar, or the shown one refreshed. */
    private fun showPages(pages: ArrayList<IdxFloatPage>) {
        // Without an inflated bar, no fragment is added or refreshed.
        if (page.indexFloatBar == null) return
        val fm = page.childFragmentManager
        // Uses the same tag as the add below, so this finds the fragment added by an earlier
        // update.
        val shown = fm.findFragmentByTag(IndexFloatH5Fragment::class.java.simpleName) as? IndexFloatH5Fragment
        if (shown != null) shown.setRefreshData(pages)
        else fm.beginTransaction().add(R.id.fl_index_float_content, IndexFloatH5Fragment(pages),
            IndexFloatH5Fragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
