// Stand-in for the host app's bottom-bar API (com.yy.appbase.service.IMainBottomBarService, IMainTabItem, IHomePagerService) with plain services.
package com.yy.appbase.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface IMainTabItem {
    val tag: String
}

interface IMainBottomBarService {
    fun selectTab(item: IMainTabItem)
    val onItemSelectedLiveData: LiveData<IMainTabItem>
    fun getSelectedTab(): IMainTabItem?
}

/** The selected bottom tab is the last one selected. */
open class MainBottomBarService : IMainBottomBarService {
    override val onItemSelectedLiveData = MutableLiveData<IMainTabItem>()

    override fun selectTab(item: IMainTabItem) {
        onItemSelectedLiveData.value = item
    }

    override fun getSelectedTab(): IMainTabItem? = onItemSelectedLiveData.value
}

/** The tab shown inside the host's home pager ("video" for the plug-in's page). */
interface IHomePagerService {
    val currentHomePagerTab: String?
}

/** The host's home pager, showing [currentHomePagerTab]. */
open class HomePagerService(override var currentHomePagerTab: String? = "video") : IHomePagerService
