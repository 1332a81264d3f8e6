/*
 * Contract a home page MVP view fulfils so its presenter can push module data, select a tab, and
 * refresh, insert or remove single items described by a HomePageDataRequest. It also exposes the
 * paged small-video source, a coroutine scope and a lifecycle owner for work bound to the view.
 */
package com.yy.lite.plugin.homepage

import androidx.lifecycle.LifecycleOwner
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.framework.core.ui.mvp.IMvpView
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.ui.viewmodel.PagedDataSource
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import kotlinx.coroutines.CoroutineScope

interface HomePageView : IMvpView {
    /**
     * isRefresh defaults to true, which replaces the list; pass false to append to it.
     */
    fun updateDataList(dataList: List<HomePageBaseModuleData>?, isRefresh: Boolean = true)
    fun setTabIndex(tabIndex: Int)
    fun getViewModel(): PagedDataSource<SmallVideoAnchorWork, *, *>?
    fun getCoroutineScope(): CoroutineScope
    fun refreshItem(request: HomePageDataRequest)
    fun insertItem(request: HomePageDataRequest)
    fun removeItem(request: HomePageDataRequest)
    fun getLifecycleOwner(): LifecycleOwner
}
