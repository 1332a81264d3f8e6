/*
 * Runs a paged home video feed. start observes the home page data service's LiveData, then loads
 * the first page; each request event reloads, loads the next page, or passes an item change to the
 * view. requestData runs on the UI coroutine dispatcher and hands the fetched list to the view. It
 * skips the load when there is no network, when the last page was reached on a non-clearing load,
 * when a load is in flight, or when the previous load began within 600 ms. pageIndex,
 * lastPageReached, loading and lastRequestTime are shared by these methods, and cancelLoadData
 * cancels the job and clears loading.
 */
package com.yy.lite.plugin.homepage.ui.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.appbase.service.homepage.HomePageDataRequestType
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.network.NetworkUtils
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvp.MvpPresenter
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomeVideoPage
import com.yy.lite.plugin.homepage.core.httpservice.HomePageHttpService
import com.yy.lite.plugin.homepage.core.httpservice.HomePageRecommendResp
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeVideoPresenter(env: BaseEnv) : MvpPresenter<HomeVideoPage>(env) {
    /**
     * Counts pages received so far; the next fetch asks for pageIndex + 1, so 0 means page 1 comes
     * next.
     */
    private var pageIndex = 0
    private var lastPageReached = false
    /**
     * Zero means no request yet, which lets the first call pass the 600 ms throttle.
     */
    private var lastRequestTime = 0L
    private var loading = false
    private var loadJob: Job? = null

    fun start() {
        KLog.i(HomeVideoPresenter.TAG) { "onCreate" }
        this.observeDataService(mView)
        this.requestData(false, false)
    }

    private fun observeDataService(owner: LifecycleOwner?) {
        var owner = owner ?: return
        HomePagePluginServiceManager.instance.homePageDataService?.dataServiceLiveData()
            ?.observe(owner, Observer { request: HomePageDataRequest? ->
                KLog.d(HomeVideoPresenter.TAG) { "dataServiceLiveData $request" }
                // Requests tagged for any other page are ignored; a null emission throws at the
                // non-null assertion.
                if (request!!.tag != "HomePage") {
                    return@Observer
                }
                when (request.getLoadType()) {
                    // LoadNew resets paging and the adapter, while LoadMore appends the next page.
                    HomePageDataRequestType.LoadNew -> this@HomeVideoPresenter.requestData(true, true)
                    HomePageDataRequestType.LoadMore -> this@HomeVideoPresenter.requestData(false, false)
                    HomePageDataRequestType.RefreshItem -> this@HomeVideoPresenter.mView
                        ?.refreshItem(request)

                    HomePageDataRequestType.InsertItem -> this@HomeVideoPresenter.mView
                        ?.insertItem(request)

                    HomePageDataRequestType.RemoveItem -> this@HomeVideoPresenter.mView
                        ?.removeItem(request)

                    else -> {
                    }
                }
            })
    }

    fun requestData(clear: Boolean = true, resetAdapter: Boolean = false) {
        this.loadJob = GlobalScope.launch(CoroutinesTask.UI) {
            if (!NetworkUtils.isNetworkAvailable(this@HomeVideoPresenter.mView?.context)) {
                delay(300)
                this@HomeVideoPresenter.mView?.showEmpty()
                return@launch
            }
            if (clear) {
                this@HomeVideoPresenter.pageIndex = 0
                this@HomeVideoPresenter.lastPageReached = false
            }
            // Appending stops once the server flagged the last page; a clearing call has already
            // reset that flag above.
            if (!clear && this@HomeVideoPresenter.lastPageReached) {
                return@launch
            }
            val timeDis = System.currentTimeMillis() - this@HomeVideoPresenter.lastRequestTime
            KLog.i(HomeVideoPresenter.TAG) {
                "lastRequestDataTime=" + this@HomeVideoPresenter.lastRequestTime + ",timeDis=" + timeDis + ",loadingState=" + this@HomeVideoPresenter.loading
            }
            // Example: a load that started 400 ms ago is skipped, one 700 ms ago proceeds, and
            // loading blocks overlap regardless of elapsed time.
            if (!this@HomeVideoPresenter.loading && (this@HomeVideoPresenter.lastRequestTime == 0L ||
                        this@HomeVideoPresenter.lastRequestTime > 0L && timeDis > 600)
            ) {
                // Stamped before the fetch, so the throttle measures from the start of the
                // request.
                this@HomeVideoPresenter.lastRequestTime = System.currentTimeMillis()
                KLog.i(HomeVideoPresenter.TAG) { "requestData clear=$clear" }
                KLog.i("HomeVideoPage") { "requestData clear=$clear" }
                this@HomeVideoPresenter.mView?.updateData(
                    this@HomeVideoPresenter.getHomePageVideoData(),
                    clear,
                    resetAdapter
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        KLog.i(HomeVideoPresenter.TAG) { "onDestroy" }
    }

    internal suspend fun getHomePageVideoData(): List<HomePageBaseModuleData> {
        loading = true
        val rsp: HomePageRecommendResp = HomePageHttpService.requestRecommendData(pageIndex + 1)
        var isLastPage = rsp.isLastPage
        // A null flag keeps the previous value; only 1 marks the end of the feed.
        if (isLastPage != null) {
            lastPageReached = isLastPage == 1
        }
        val dataList = rsp.dataList
        loading = false
        // Only a non-empty page advances the index, so after an empty result the same page is
        // requested again.
        if (!dataList.isEmpty()) {
            pageIndex = pageIndex + 1
        }
        return dataList
    }

    fun cancelLoadData() {
        KLog.i("HomeVideoPage") { "[cancelLoadData] : " }
        if (this.loadJob != null) {
            this.loadJob!!.cancel()
        }
        // Cleared so the next requestData is not blocked by the cancelled load.
        loading = false
    }

    companion object {
        private const val TAG = "HomeVideoPresenter"
    }
}
