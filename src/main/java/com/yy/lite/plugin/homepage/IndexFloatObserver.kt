package com.yy.lite.plugin.homepage

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.Observer
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.core.webactivity.IndexFloatData

class IndexFloatObserver(val page:HomeVideoPage) : Observer<List<IndexFloatData>> {
    override fun onChanged(it: List<IndexFloatData>?) {
        updateIndexFloatEntrances(it)
    }

    private fun updateIndexFloatEntrances(it: List<IndexFloatData>?){
        KLog.i("HomeVideoPage") { "IndexFloatRefreshNotify: isTopViewEnable:" + page!!.shouldShowTopViews() + ", changed -> ${it?.size}" }
        if (it == null || it.isEmpty()) {
            return
        }

        // Inflated once and cached, because a ViewStub can be inflated only once. Null or empty
        // lists return earlier.
        if (page!!.indexFloatBar == null) {
            val actVsStub =
                page!!.view!!.findViewById<ViewStub>(R.id.vs_index_float_entrance)
            page!!.indexFloatBar = actVsStub?.inflate()
        }

        if (page!!.shouldShowTopViews()) {
            page!!.indexFloatBar?.visibility = View.VISIBLE
        } else {
            page!!.indexFloatBar?.visibility = View.GONE
        }

        // Runs after the visibility change, on every non-empty update.
        page!!.updateIndexFloatBarPosition()
    }
}
