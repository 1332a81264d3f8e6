package com.yy.lite.plugin.homepage

import androidx.lifecycle.LifecycleOwner
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.framework.core.ui.mvp.IMvpView
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.ui.viewmodel.PagedDataSource
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import kotlinx.coroutines.CoroutineScope

/**
 * View side of the homepage MVP pair; the implementer supplies the coroutine scope and lifecycle
 * owner.
 */
interface HomePageView : IMvpView {
    /**
     * notify defaults to true; pass false to replace the list without notifying.
     */
    fun updateDataList(dataList: List<HomePageBaseModuleData>?, notify: Boolean = true)
    fun setTabIndex(tabIndex: Int)
    fun getViewModel(): PagedDataSource<SmallVideoAnchorWork, *, *>?
    fun getCoroutineScope(): CoroutineScope
    fun loadData(request: HomePageDataRequest)
    fun refreshData(request: HomePageDataRequest)
    fun loadMoreData(request: HomePageDataRequest)
    fun getLifecycleOwner(): LifecycleOwner
}
