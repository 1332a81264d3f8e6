// Stand-in for the host app's homepage data API in com.yy.appbase.service.homepage (data requests and host-registered fragment types), with a plain service.
package com.yy.appbase.service.homepage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.homepage.parser.IHomeVideoListDataParser

interface IHomePageDataService {
    fun dataServiceLiveData(): MutableLiveData<HomePageDataRequest>?
    fun fragmentTypeLiveData(): LiveData<HomePageFragmentType>?
}

enum class HomePageDataRequestType { LoadNew, LoadMore, RefreshItem, InsertItem, RemoveItem }

/** A fragment class the host registers for feed items of [moduleType], with the parser of their data. */
class HomePageFragmentType(
    val moduleType: Int,
    val classZ: Class<out IHomePageViewFragment<HomePageBaseModuleData>>,
    val dataParser: IHomeVideoListDataParser? = null
) {
    override fun toString(): String = "HomePageFragmentType(moduleType=$moduleType, classZ=${classZ.name})"
}

open class HomePageDataService : IHomePageDataService {
    val requests = MutableLiveData<HomePageDataRequest>()
    val fragmentTypes = MutableLiveData<HomePageFragmentType>()

    override fun dataServiceLiveData(): MutableLiveData<HomePageDataRequest> = requests
    override fun fragmentTypeLiveData(): LiveData<HomePageFragmentType> = fragmentTypes
}
