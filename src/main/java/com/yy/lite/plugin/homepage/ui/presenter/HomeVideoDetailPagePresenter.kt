/*
 * Drives a video detail page. initPage restores view model state from the bundle and fills it with
 * the works from HomeVideoDetailPage.takePendingWorks. It shows them and jumps to the item whose
 * video id matches defaultResId. onCreate subscribes to the home page data service, and
 * handleDataRequest acts only on requests tagged with pageTag, loading pages through requestData
 * or passing item refresh, insert and remove requests to the view. requestData runs at most one
 * load at a time, then rebuilds the shown list with toModuleDataList.
 */
package com.yy.lite.plugin.homepage.ui.presenter

import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.appbase.service.homepage.HomePageDataRequestType
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvp.IMvpWindowPresenter
import com.yy.framework.core.ui.mvp.LiteMvpPresenter
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomePageView
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.data.ISmallVideo

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeVideoDetailPagePresenter(private val env: BaseEnv) : LiteMvpPresenter<HomePageView>(env), IMvpWindowPresenter<HomePageView> {
    /**
     * Replaced from the bundle in initPage, and any request with a different tag is ignored.
     */
    private var pageTag = "HomePageDetail"
    /**
     * While this job is active, further requestData calls return without loading.
     */
    private var requestJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no view or lifecycle owner, no subscription is made.
        observeServiceData(mView?.getLifecycleOwner())
    }

    fun initPage(bundle: Bundle?) {
        // A missing id becomes empty, which skips the tab jump below.
        val defaultResId = bundle?.getString("defaultResId") ?: ""
        pageTag = bundle?.getString("pageTag") ?: "HomePageDetail"
        mView?.getViewModel()?.restoreState(bundle)
        mView?.getViewModel()?.setItems(HomeVideoDetailPage.takePendingWorks())
        mView?.updateDataList(toModuleDataList())

        if (!defaultResId.isEmpty()) {
            // indexOfFirst gives -1 when no item matches, and the 0 fallback applies only when the
            // view model or its items are null. For example, with items whose ids are x and y,
            // defaultResId y gives index 1.
            val index = mView.getViewModel()?.getItems()?.indexOfFirst { it is ISmallVideo && it.getVideoId() == defaultResId }
                    ?: 0
            mView?.setTabIndex(index)
        }
    }

    private fun observeServiceData(lifecycleOwner: LifecycleOwner?) {
        lifecycleOwner?.let {
            // The observer is bound to lifecycleOwner, so LiveData removes it when that owner is
            // destroyed.
            HomePagePluginServiceManager.homePageDataService?.dataServiceLiveData()?.observe(lifecycleOwner, Observer {
                handleDataRequest(it)
            })
        }
    }

    private fun handleDataRequest(request: HomePageDataRequest) {
        KLog.d("HomeVideoDetailPagePresenter") { "dataServiceLiveData $request" }

        if (request.tag != pageTag) {
            //不是自己的请求
            return
        }
        when (request.loadType) {
            HomePageDataRequestType.LoadNew -> {
                requestData(true)
            }
            HomePageDataRequestType.LoadMore -> {
                requestData(false)
            }

            HomePageDataRequestType.RefreshItem -> {
                mView?.refreshItem(request)
            }

            HomePageDataRequestType.InsertItem -> {
                mView?.insertItem(request)
            }

            HomePageDataRequestType.RemoveItem -> {
                mView?.removeItem(request)
            }
        }
    }

    fun requestData(clear: Boolean) {
        KLog.i("HomeVideoDetailPagePresenter") {
            "[requestData] clear:${clear}, isActive:${requestJob?.isActive}"
        }
        // A null job counts as idle.
        if (requestJob?.isActive ?: false) {
            KLog.i("HomeVideoDetailPagePresenter") { "[requestData] data is requesting so return" }
            return
        }
        requestJob = mView.getCoroutineScope().launch(Dispatchers.Main) {
            if (clear) {
                mView?.getViewModel()?.loadFirstPage()
            } else {
                // Missing page info counts as not last, so the next page is requested.
                val isLastPage = mView?.getViewModel()?.getPageInfo()?.isLastPage ?: false
                if (isLastPage) {
                    // On the last page only this toast is shown and no load runs.
                    ToastUtils.showToast(RuntimeContext.sApplicationContext, "哦豁，已经到底啦~", Toast.LENGTH_LONG)
                } else {
                    mView?.getViewModel()?.loadNextPage()
                }
            }

            // Runs after every branch, so the list is refreshed even when no page was loaded.
            mView?.updateDataList(toModuleDataList())
        }
    }

    // Wraps each item that is not module data yet
    private fun toModuleDataList(): List<HomePageBaseModuleData>? {
        // Keeps item order and returns null when the view model is missing.
        return mView.getViewModel()?.getItems()?.map {
            if (it is SmallVideoAnchorWork) {
                // A SmallVideoAnchorWork keeps its own videoModuleType, while any other non-module
                // item gets 6, and both use the same two fixed leading values.
                HomePageBaseModuleData(103258, 2023, it.videoModuleType, it)
            } else if (it is HomePageBaseModuleData) {
                it
            } else {
                HomePageBaseModuleData(103258, 2023, 6, it)
            }
        }
    }
}
