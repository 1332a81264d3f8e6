/*
 * Adds a pulsing call-to-action text view on top of the parent video page, with a label that
 * follows the install state published by the navigation service. initView shows the view, wires
 * its click to openOrInstallYY("3") and builds one scale animator set without starting it. The
 * install-state observer then rewrites the label and starts or cancels that animator on each
 * change. scaleAnimator is the state shared by the observer, playAnimation, stopAnimation and
 * onDestroy.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.yy.lite.bizapiwrapper.appbase.navigation.INavigationService
import com.yy.lite.bizapiwrapper.appbase.navigation.YYInstallState
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R

class HomeDiversionVideoFragment : HomeVideoFragment() {

    /**
     * Stays null when the layout has no hp_diversion_tv, so playAnimation and stopAnimation then
     * do nothing.
     */
    private var scaleAnimator: Animator? = null

    /**
     * Resolved once, on first use, through the router path; the nullable cast lets a missing
     * service turn every call on it into a skip.
     */
    private val navigationService by lazy {
        HomePagePluginServiceManager.routerService.getService(
            "/app/NavigationService"
        ) as INavigationService?
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        view?.findViewById<TextView?>(R.id.hp_diversion_tv)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                navigationService?.openOrInstallYY("3")
            }
            // Both axes go 1 → 1.1 → 1 in each 1000 ms cycle and repeat forever; the set's
            // duration is applied to both child animators.
            val animatorSet = AnimatorSet()
            val scaleXAnimator = ObjectAnimator.ofFloat(it, "scaleX", 1f, 1.1f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
            }
            val scaleYAnimator = ObjectAnimator.ofFloat(it, "scaleY", 1f, 1.1f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
            }
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
            animatorSet.duration = 1000

            // Only stored here; the first observer callback decides whether it starts.
            scaleAnimator = animatorSet
        }

        // The observer is tied to the fragment's lifecycle and receives the current value when it
        // becomes active, so the label is set before any change occurs.
        navigationService?.yyInstallStateLiveData?.observe(this, object : Observer<YYInstallState?> {
            override fun onChanged(state: YYInstallState?) {
                when (state) {
                    YYInstallState.DOWNLOADING -> {
                        view?.findViewById<TextView?>(R.id.hp_diversion_tv)?.let {
                            // A null extra shows as 0; for example, an extra of "42" gives the
                            // text 下载中 42 %. The pulse is cancelled for the whole download.
                            it.text = "下载中 " + (state.extra ?: "0") + " %"
                        }
                        stopAnimation()
                    }
                    YYInstallState.DOWNLOADED -> {
                        view?.findViewById<TextView?>(R.id.hp_diversion_tv)?.let {
                            it.text = "安装应用"
                        }
                        playAnimation()
                    }
                    YYInstallState.INSTALLED -> {
                        view?.findViewById<TextView?>(R.id.hp_diversion_tv)?.let {
                            it.text = "打开YY"
                        }
                        playAnimation()
                    }
                    else -> {
                        view?.findViewById<TextView?>(R.id.hp_diversion_tv)?.let {
                            it.text = "点击下载"
                        }
                        playAnimation()
                    }
                }
            }
        })
    }

    /**
     * Cancelling leaves the view at whatever scale it had reached.
     */
    private fun stopAnimation() {
        scaleAnimator?.cancel()
    }

    private fun playAnimation() {
        // Cancelling a running set first makes each state change restart the pulse from the
        // beginning of its cycle.
        if (scaleAnimator?.isRunning == true) {
            stopAnimation()
        }
        scaleAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Needed because the infinite repeat would otherwise outlive the fragment.
        stopAnimation()
    }
}
