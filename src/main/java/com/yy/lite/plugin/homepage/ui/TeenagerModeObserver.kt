/*
 * Moves a home video view's bottom area in or out of teenager-mode layout. At construction it
 * fetches the teenager-mode service from the router and observes its live data with the given
 * lifecycle owner, so updates stop when that owner is destroyed. Each emitted value re-runs
 * updateBottomLayout against the same root view.
 */
package com.yy.lite.plugin.homepage.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.appbase.service.ITeenagerModeService
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.ui.widget.HomeVideoBaseView
import com.yy.yylite.baseapi.util.setMargin
import android.widget.LinearLayout
import android.widget.TextView

class TeenagerModeObserver constructor(rootView: HomeVideoBaseView, lifecycleOwner: LifecycleOwner) {

    /**
     * In teenager mode, the info block and follow text are hidden and the teenager bottom height
     * is used; otherwise they show with the normal height. Any view that isn't found is skipped
     * through the safe calls.
     */
    private fun updateBottomLayout(rootView: HomeVideoBaseView, isTeenager: Boolean) {
        val changeVisibility = if (isTeenager) View.GONE else View.VISIBLE
        val bottomMargin = if (isTeenager)
            rootView.resources.getDimensionPixelOffset(R.dimen.hp_home_page_ui_teenager_bottom_height)
        else
            rootView.resources.getDimensionPixelOffset(R.dimen.hp_home_page_ui_bottom_height)
        (rootView.findViewCached(R.id.ll_video_info) as LinearLayout?)?.visibility = changeVisibility
        (rootView.findViewCached(R.id.tv_video_follow) as TextView?)?.visibility = changeVisibility
        (rootView.findViewCached(R.id.ll_video_info) as LinearLayout?)?.setMargin(b = bottomMargin)
        (rootView.findViewCached(R.id.hp_diversion_tv) as TextView?)?.setMargin(b = bottomMargin)
        val descLayoutParams = (rootView.findViewCached(R.id.tv_video_desc) as TextView?)?.layoutParams
        // goneBottomMargin exists only on ConstraintLayout params and applies when the
        // description's bottom target is GONE; the params are set back so the view picks up the
        // change.
        if (descLayoutParams is ConstraintLayout.LayoutParams) {
            descLayoutParams.goneBottomMargin = bottomMargin
            (rootView.findViewCached(R.id.tv_video_desc) as TextView?)?.layoutParams = descLayoutParams
        }
    }

    /**
     * If the router returns no service or the service gives no live data, no observer is
     * registered and the view keeps its inflated layout.
     */
    init {
        (HomePagePluginServiceManager.routerService.getService("/app/TeenagerModeService") as ITeenagerModeService?)?.isTeenagerModeLiveData()?.observe(lifecycleOwner, Observer { isOpen ->
            updateBottomLayout(rootView, isOpen)
        })
    }
}
