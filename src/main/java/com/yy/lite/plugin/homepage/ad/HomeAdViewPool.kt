/*
 * Keeps a small pool of draw ad views, each tagged with the tab id it was loaded for, so the home
 * page can show an ad without waiting. getDrawAdView takes a pooled view at once and starts a
 * refill, while loadDrawAdView suspends until a pooled view or a fresh load result is available.
 * preloadAdView waits five seconds before loading. Every path ends in startLoadAdJob, which lets
 * only one load job run at a time. A finished load hands its first view to the single pending
 * caller and pools the rest, and every request uses the one shared defaultParam.
 */
package com.yy.lite.plugin.homepage.ad

import android.app.Activity
import android.content.Context
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.yy.appbase.service.IAdService
import com.yy.base.logger.KLog
import com.yy.base.utils.ScreenUtils
import com.yy.framework.core.ui.statusbar.StatusBarManager
import com.yy.framework.core.ui.statusbar.SystemUI
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.ui.fragment.bottomBarHeight
import com.yy.middleware.ad.adconfig.AdPosition
import com.yy.middleware.ad.kinds.draw.DrawAdParam
import com.yy.middleware.ad.kinds.draw.IDrawAdView
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object HomeAdViewPool {
    /**
     * Resolved once through the router. If it is null, loadExpressAds returns null and any waiting
     * caller is resumed with null.
     */
    private val adService: IAdService? by lazy  {
        HomePagePluginServiceManager.instance.routerService.getService("/ad/AdService") as IAdService?
    }

    private var preloadJob: Job? = null
    private var loadJob: Job? = null
    /**
     * At most one caller waits at a time, and a newer loadDrawAdView call resumes the older one
     * with null.
     */
    private var pendingContinuation : CancellableContinuation<IDrawAdView?>? = null

    // Filled by load jobs on background threads and read on the main thread.
    private val mPool by lazy {
        CopyOnWriteArrayList<Pair<Int?, IDrawAdView?>>()
    }
    /**
     * Holds -1 until defaultParam is first built or updateViewHeight gets a positive height.
     */
    private var viewHeight = -1

    /**
     * Built once and shared by every request, so later edits to adHeight or the request count
     * reach all later loads.
     */
    private val defaultParam: DrawAdParam by lazy {
        // The clamps below turn negative heights into 0. admMarginBottom is navigationBarHeight
        // plus 3, so 48 gives 51.
        var navigationBarHeight = SystemUI.getNavigationBarHeight()
        var statusBarHeight = if (StatusBarManager.isSupportStatusBar()) SystemUI.getStatusBarHeight() else 0;
        if (statusBarHeight < 0) {
            statusBarHeight = 0
        }
        if (navigationBarHeight <= 0) {
            navigationBarHeight = 0;
        }
        val admMarginBottom = navigationBarHeight + 3
        val isVideoMarginBottom = HomePagePluginServiceManager.instance.homePageService?.isVideoMarginBottomLiveData()?.value ?: false
        val navigationHeight = if (isVideoMarginBottom) bottomBarHeight else 0;
        viewHeight = ScreenUtils.getInstance().heightPixels - navigationHeight
        KLog.i("tag_draw_ad") { " get the getNavigationBarHeight : statusBar=$statusBarHeight, navigationBar=$navigationBarHeight" +
                "， admMarginBottom=$admMarginBottom,height=$viewHeight " }
        // The height argument is in dp and is taken from viewHeight minus 3 px; with heightPixels
        // 2340 and no bottom bar it is px2dp(2337).
        DrawAdParam("Home_Ad", -1, 0, DensityUtil.px2dp(viewHeight.toFloat() - 3).toInt(), false, 0,
            admMarginBottom)
    }

    /**
     * Non-positive or unchanged heights are ignored.
     */
    fun updateViewHeight(height: Int) {
        if (height > 0 && viewHeight != height) {
            log("updateViewHeight, old=$viewHeight , new=$height")
            // defaultParam first: building it sets viewHeight from the screen.
            defaultParam.adHeight = DensityUtil.px2dp(height.toFloat()).toInt()
            viewHeight = height
        }
    }

    /**
     * Returns null when nothing is pooled for this tab, and it starts a refill only after a view
     * was actually taken.
     */
    fun getDrawAdView(context: Context?, from: String, startTabId: Int?): IDrawAdView? {
        log("getDrawAdView::: mPool.size=${mPool.size}")
        var adView : IDrawAdView? = null
        // Tab ids are compared with ==, so a null tab id matches only entries stored with a null
        // id.
        if (hasViewForTab(startTabId)){
            adView = removeViewForTab(startTabId)
            if (adView != null){
                fillPoolAsync(context, "getDrawAdView_$from", startTabId)
            }
        }
        return adView
    }

    /**
     * 异步拉取广告填充到池子
     */
    private fun fillPoolAsync(context: Context?, from: String, startTabId: Int?){
        // A refill starts only when fewer than two views remain, and startLoadAdJob still skips it
        // if a load is already running.
        if (mPool.size < 2){
            GlobalScope.launch {
                startLoadAdJob(context, "fillingAdPool_$from", startTabId);
            }
        }
    }

    suspend fun loadDrawAdView(context: Context?, from: String, startTabId: Int?): IDrawAdView?{
        // The load started below replaces the delayed preload, so the preload is dropped.
        cancelPreloadJob("loadDrawAdView")
        return suspendCancellableCoroutine { continuation ->
            if (hasViewForTab(startTabId)){
                if (continuation.isActive){
                    continuation.resume(removeViewForTab(startTabId))
                }
            }else{
                log("loadDrawAdView::: mPool.size=${mPool.size} , from=$from" + " , continuation=${continuation.hashCode()}")
                // The previous waiter gets null before this continuation takes its place.
                cancelPendingContinuation()

                pendingContinuation = continuation
                GlobalScope.launch {
                    startLoadAdJob(context, "loadDrawAdView:::$from", startTabId);
                }
            }
        }
    }

    private fun hasViewForTab(startTabId: Int?) : Boolean{
        mPool.forEach { pair ->
            if (pair.first == startTabId){
                return true
            }
        }
        return false
    }
    private fun removeViewForTab(startTabId: Int?): IDrawAdView? {
        var adView : IDrawAdView? = null
        // Takes the most recently added entry for the tab.
        val index = mPool.indexOfLast {pair ->
            pair.first == startTabId
        }
        if (index != -1){
            adView = mPool[index].second
            mPool.removeAt(index)
        }
        return adView
    }

    private fun cancelPendingContinuation() {
         pendingContinuation?.let {
             log("cancel last continuation : ${pendingContinuation?.hashCode() ?: 0}")
            if (it.isActive) {
                it.resume(null)
            }
            pendingContinuation = null
        }
    }

    /**
     * The body never suspends, so the lock covers the whole check-and-set of loadJob and two
     * concurrent callers cannot both launch a load.
     */
    @Synchronized
    internal suspend fun startLoadAdJob(context: Context?, from: String, startTabId: Int?){
        if (loadJob == null) {
            log("loadDrawAdView:::startLoadAdJob  mPool.size=${mPool.size} , from=$from" + ", tabId: $startTabId")

            // Tab id 2 uses position 601, and any other id, null included, uses 600.
            val adPosition = if (startTabId == 2){
                AdPosition.DrawContentAd_601
            }else{
                AdPosition.DrawContentAd_600
            }
            loadJob = GlobalScope.launch {
                var isSuccess = false
                val resultList = loadExpressAds(context, defaultParam, adPosition)
                if (resultList != null) {
                    log("loadDrawAdView:::startLoadAdJob success list=${resultList.size} ," + " from=$from" + " , continuationAdView=${pendingContinuation?.hashCode() ?: 0}")
                    pendingContinuation?.let {
                        isSuccess = true
                        if (it.isActive){
                            // The first loaded view goes to the waiter. If the waiter is no longer
                            // active, nothing is removed and all views go into the pool.
                            it.resume((resultList as? MutableList<IDrawAdView>)?.removeAt(0))
                        }
                        pendingContinuation = null
                    }
                    // If this job was cancelled, it stops here and the loaded views are not
                    // pooled.
                    ensureActive()

                    resultList.forEach { view ->
                        mPool.add(Pair(startTabId, view))
                    }
                }else{
                    // A failed load resumes the waiter with null.
                    cancelPendingContinuation()
                }
                log("loadDrawAdView:::startLoadAdJob over: isSuccess= $isSuccess, pool=${mPool.size} , from=$from")
                // Clears loadJob so the next startLoadAdJob can launch. Because this runs last,
                // cancelling its own job has no further effect.
                cancelLoadJob()
            }

        }else{
            log("loadDrawAdView:::startLoadAdJob  is starting starting starting, from=$from ")
        }
    }

    @Synchronized
    private fun cancelLoadJob() {
        loadJob?.let {
            log("Loading job is cancel  , mPool.size=${mPool.size}")
            it.cancel()
            loadJob = null
        }
    }

    fun preloadAdView(context: Context?, startTabId: Int?){
        // Only one preload is scheduled at a time, and only while fewer than two views are pooled.
        if (mPool.size < 2){
            log(" preload ad view in pool size=${mPool.size}")
            if (preloadJob == null){
                preloadJob = GlobalScope.launch {
                    delay(5000)
                    ensureActive()
                    startLoadAdJob(context, "pre_load", startTabId)
                    // Clears preloadJob so that a later preloadAdView can schedule again.
                    cancelPreloadJob("pre_load")
                }

            }
        }
    }


    private fun cancelPreloadJob(from: String) {
        preloadJob?.let {
            log("cancel preload job : from=$from")
            it.cancel()
            preloadJob = null
        }
    }


    private fun log(msg: String) {
        KLog.i("tag_draw_ad"){ "[HomeAdViewPool]: $msg" }
    }


    internal suspend fun loadExpressAds(
        context: Context?,
        adParam: DrawAdParam,
        adPositionKey: AdPosition
    ): List<IDrawAdView>? {
        // A context that is not an Activity yields null, and startLoadAdJob turns that into
        // resuming the waiter with null.
        val activity: Activity = context as? Activity
            ?: run {
                log("context is not activity")
                return null
            }
        val adService = adService ?: run {
            return null
        }
        val drawAdService = adService.getDrawAd();
        drawAdService?.let {
            // Sets the request count on the shared defaultParam, so each load asks for two ads.
            adParam.setRequestCount(2)
            return it.loadExpressAd(activity, adPositionKey, adParam)
        } ?: run {
            return null
        }
    }


}
