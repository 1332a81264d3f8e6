/*
 * Shows one draw ad inside a home page pager and keeps that page supplied with ads. Each bind
 * reuses the ad already held, or takes one from HomeAdViewPool, or starts one coroutine load while
 * a thin loading bar shows; every path that finds an ad ends in renderAdView. Page selection,
 * video stopping and page-jump requests go out through AdPageStateHolder live data, and ad events
 * 8 and 9 lead to the next ad or to the failure path. The held ad, the load job and the selection
 * flag are shared by these methods, and the coroutines run on the main dispatcher until onDestroy
 * cancels the scope.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.yy.appbase.ui.widget.status.VideoLoadingView
import com.yy.base.logger.KLog
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.ad.HomeAdViewPool
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.reward.view.TaskRewardController
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment
import com.yy.lite.plugin.homepage.ui.viewmodel.AdPageStateHolder
import com.yy.middleware.ad.kinds.draw.IDrawAdView
import com.yy.yylite.baseapi.util.setMargin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class HomeDrawAdFragment: HomePageBaseFragment() {

    /**
     * A non-null ad here makes bindDrawAdView render it again instead of fetching another one.
     */
    private val mAdHolder = DrawAdHolder()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others. After onDestroy
     * cancels this scope, later launches do not run their blocks.
     */
    private val mScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }
    private var mRootView: FrameLayout? = null
    private var mContainer: FrameLayout? = null
    private var mLoadingView: VideoLoadingView? = null
    /**
     * True from onPageSelected until onPageUnSelected. It decides whether a finished load rebinds
     * the page and whether a failure jumps to another page.
     */
    private var mIsSelected = false
    /**
     * Non-null while a load is in flight, so a second bind does not start a second load. Only
     * cancelLoadJob clears it.
     */
    private var mLoadJob: Job? = null

    companion object{
        private const val TAG = "tag_draw_ad"
    }

    /**
     * Does nothing until createView has set mRootView. The 1.5 dp bar is built and added to the
     * root only once, pinned to the bottom above the bottom bar, and later calls just toggle its
     * visibility.
     */
    private fun showLoading(isShow: Boolean) {
        mRootView?.let {
            if (mLoadingView == null) {
                mLoadingView = VideoLoadingView(it.context)
                mLoadingView!!.mLoadingColor = Color.parseColor("#66ffffff")
                val height = DensityUtil.dp2px(1.5f)
                val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height)
                params.bottomMargin = bottomBarHeight
                params.gravity = Gravity.BOTTOM
                mLoadingView!!.layoutParams = params
                it.addView(mLoadingView)
            }
            if(isShow){
                mLoadingView?.visibility = View.VISIBLE
            }else{
                mLoadingView?.visibility = View.GONE
            }
        }
    }

    /**
     * Ads go into their own container inside the root, so removeAllViews on the container never
     * removes the loading bar, which hangs on the root.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = initRootView(inflater.context)
        val layout = FrameLayout(inflater.context)
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        mContainer = layout
        mRootView?.addView(mContainer)
        KLog.i(TAG) { "initRootViewLayout mRootView=$mRootView" }
        return mRootView
    }

    private fun initRootView(context: Context): FrameLayout? {
        KLog.i(TAG) { "initRootView" }
        val layout = FrameLayout(context)
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        layout.setBackgroundResource(R.drawable.hp_video_bg)
        return layout
    }

    override fun initView() {
        super.initView()
        KLog.i(TAG) { "initView" }
        HomePagePluginServiceManager.instance.homePageService?.let {
            // Moves the ad container above the bottom bar whenever the home page service says the
            // video needs that bottom margin.
            it.isVideoMarginBottomLiveData()?.observe(this, Observer<Boolean> { isMargin ->
                mContainer?.setMargin(bottom = if (isMargin) bottomBarHeight else 0)
            })
        }
        bindDrawAdView("initView")
    }

    /**
     * Returns the SlideVideoViewModel's current page from the host fragment, or null if there is
     * no host fragment. The value is passed to the pool to choose an ad.
     */
    private fun fetchSlideIndex(): Int? {
        return this.getHostFragment()?.let { f ->
            val model = YYViewModelProviders.of(f).get(SlideVideoViewModel::class.java)
            model.currentPage
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception thrown while releasing is caught and only logged.
        try {
            releaseAd()
            mScope.cancel()
        } catch (ex: Exception) {
            KLog.w(TAG) { "release Ad error" }
        }
    }

    override fun onPageSelected() {
        KLog.i(TAG) { "onPageSelected" }
        super.onPageSelected()
        mIsSelected = true
        AdPageStateHolder.stopVideoLiveData.value = true
        AdPageStateHolder.isAdPageSelected.value = true
        TaskRewardController.pauseTask()
        // Passes true so the pool gets the container's measured height before a held ad is
        // rendered again.
        bindDrawAdView("onPageSelected", true)
    }

    /**
     * Only clears selection state. The held ad and any running load stay, so a load that finishes
     * now stores its ad without showing it.
     */
    override fun onPageUnSelected() {
        KLog.i(TAG) { "onPageUnSelected: mIsSelected=$mIsSelected" }
        super.onPageUnSelected()
        if (mIsSelected) {
            mIsSelected = false
        }
        mIsSelected = false
        AdPageStateHolder.isAdPageSelected.value = false
    }

    /**
     * Destroys the ad, detaches its views, then drops it, so the next bind has to fetch a new ad.
     */
    private fun releaseAd() {
        mAdHolder.getAd()?.onDestroy()
        mContainer?.removeAllViews()
        mAdHolder.setAd(null)
    }


    /**
     * Example: if no ad is held and the pool returns null, the loading bar shows and
     * loadDrawAdView starts. The container tag is set after this, and the load result is checked
     * against it.
     */
    fun bindDrawAdView(from: String, needUpdateHeight: Boolean = false) {
        KLog.i(TAG) { "bindFeedAdView:position=${tabIndex} , from=$from" }
        mContainer?.let {
            val drawAdView = mAdHolder.getAd()
            if (drawAdView != null) {
                KLog.i(TAG) { "renderAdView:position=${tabIndex} --- from iDrawAdView" }
                if (needUpdateHeight) {
                    // Sends 0 when the container is missing or has not been laid out.
                    HomeAdViewPool.updateViewHeight(mContainer?.height ?: 0)
                }
                renderAdView(drawAdView, it)
            } else {
                val adView: IDrawAdView? = HomeAdViewPool.getDrawAdView(context, "bindDrawAdView_pos=${tabIndex}", fetchSlideIndex())
                if (adView != null) {
                    mAdHolder.setAd(adView)
                    KLog.i(TAG) { "renderAdView:position=${tabIndex} --- from HomeAdViewPool" }
                    renderAdView(adView, it)
                } else {
                    showLoading(true)
                    loadDrawAdView(it)
                }
            }
        }
        mContainer?.tag = tabIndex
    }

    /**
     * An ad that failed to render goes straight to the failure path. The event listener is
     * registered before rendering starts.
     */
    private fun renderAdView(drawAdView: IDrawAdView, adParent: FrameLayout) {
        if (drawAdView.isRenderFail()) {
            KLog.i(TAG) { "renderAdView VIEW isRenderFail -- fail " }
            onLoadAdViewFail()
            return
        }
        showLoading(false)
        drawAdView.showOn {
            KLog.i(TAG) { "showOn event=${it} " }
            // event 8: move on and load the next ad; event 9: handle as a load failure
            when (it) {
                8 -> {
                    jumpToNextItem(true)
                    loadNextAd()
                }
                9 -> {
                    onLoadAdViewFail()
                }
            }
        }
        drawAdView.renderAdView(adParent, tabIndex)
    }

    /**
     * A null result goes to the failure path. A loaded ad is kept, but it is rebound only if the
     * page is selected and the container's tag is this page's index or unset. cancelLoadJob at the
     * end clears mLoadJob so a later bind can load again.
     */
    private fun loadDrawAdView(adParent: ViewGroup) {
        if (mLoadJob == null) {
            mLoadJob = mScope.launch {
                KLog.i(TAG) { "loadDrawAdView::: position=${tabIndex}" }
                val adView = HomeAdViewPool.loadDrawAdView(context, "loadDrawAdView_pos=${tabIndex}", fetchSlideIndex())
                adView?.let {
                    // Throws if loadNextAd, a failure or onDestroy cancelled the job during the
                    // load, so a stale ad is never stored.
                    ensureActive()
                    mAdHolder.setAd(it)
                    KLog.i(TAG) { "loadDrawAdView success::: position=${tabIndex} , adParentTag=${adParent.getTag()} ,mIsSelected=$mIsSelected " }
                    if (mIsSelected && (adParent.getTag() == tabIndex || adParent.getTag() == null)) {
                        bindDrawAdView("loadDrawAdView")
                    }
                } ?: run {
                    onLoadAdViewFail()
                }
                cancelLoadJob()
            }
        } else {
            KLog.i(TAG) { "loadDrawAdView has start load Ad job, not need to load::: position=${tabIndex}" }
        }
    }

    /**
     * Cancels any in-flight load first so its result cannot overwrite the new ad. Then it releases
     * the current ad and binds again, which falls through to the pool or a fresh load.
     */
    private fun loadNextAd() {
        cancelLoadJob()
        releaseAd()
        bindDrawAdView("loadNextAD_${tabIndex}")
    }

    /**
     * The failed ad is released, so the next bind fetches another. Off-screen pages then only hide
     * the loading bar; the selected page clears its content and, after 300 ms, moves in the
     * isSmallToBig direction.
     */
    private fun onLoadAdViewFail() {
        KLog.e(TAG) { "loadDrawAdView fail::: position=${tabIndex} , isSmallToBig=${AdPageStateHolder.isSmallToBig} ,mIsSelected=$mIsSelected" }
        cancelLoadJob()
        releaseAd()
        showLoading(false)
        if (mIsSelected) {
            mContainer?.removeAllViews()
            mScope.launch {
                // If the scope is cancelled during the 300 ms wait, the jump is dropped.
                delay(300)
                ensureActive()
                jumpToNextItem(AdPageStateHolder.isSmallToBig)
            }
        }
    }

    /**
     * Safe to call when no job exists; it still resets the field to null.
     */
    private fun cancelLoadJob() {
        mLoadJob?.cancel()
        mLoadJob = null
    }

    /**
     * Example: with tabIndex 3, true publishes 4 and false publishes 2. No range check is done
     * here, so observers get the raw index.
     */
    private fun jumpToNextItem(next: Boolean) {
        var position = tabIndex
        position = if (next) position + 1 else position - 1
        KLog.i(TAG) { "jumpToNextItem pos=$position " }
        AdPageStateHolder.adJumpToNextPosData.value = position
    }

    /**
     * A plain mutable slot for the current ad, read and written only by the fragment's methods.
     */
    private class DrawAdHolder {
        private var adView: IDrawAdView? = null

        public fun getAd(): IDrawAdView? {
            return adView
        }

        public fun setAd(ad: IDrawAdView?) {
            this.adView = ad
        }
    }
}
