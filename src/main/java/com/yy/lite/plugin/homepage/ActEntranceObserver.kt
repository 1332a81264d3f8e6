/*
 * Shows or hides a HomeVideoPage's activity entrance bar when a Long-keyed map of WebActInfo is
 * observed. Each non-empty map inflates the bar from its ViewStub if it is not yet inflated, then
 * sets its visibility from shouldShowTopViews(); a null or empty map changes nothing.
 */
package com.yy.lite.plugin.homepage

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.Observer
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.core.webactivity.WebActInfo

class ActEntranceObserver(val page:HomeVideoPage,val targetPage: HomeVideoPage) :
    Observer<Map<Long, WebActInfo>> {
    override fun onChanged(entrances: Map<Long, WebActInfo>?) {
        updateActEntrances(entrances)

    }

    private fun updateActEntrances(entrances: Map<Long, WebActInfo>?) {
        KLog.i("HomeVideoPage") { "mActEntrancesLiveData: isTopViewEnable:" + targetPage.shouldShowTopViews() + ", changed -> ${entrances?.size}" }
        // An empty map returns here, so a bar that is already visible is not hidden.
        if (entrances == null || entrances.isEmpty()) {
            return
        }

        // Inflated once and cached in actEntranceBar, because a ViewStub can be inflated only once.
        if (targetPage.actEntranceBar == null) {
            //doActionBarInit
            val actVsStub =
                targetPage.view!!.findViewById<ViewStub>(R.id.vs_act_bar_entrance)
            // If the stub is not found, the bar stays null and the visibility changes below are
            // skipped.
            targetPage.actEntranceBar = actVsStub?.inflate()
        }

        // Re-evaluated on every non-empty update, so the bar follows shouldShowTopViews().
        if (targetPage.shouldShowTopViews()) {
            targetPage.actEntranceBar?.visibility = View.VISIBLE
        } else {
            targetPage.actEntranceBar?.visibility = View.GONE
        }
    }

}
