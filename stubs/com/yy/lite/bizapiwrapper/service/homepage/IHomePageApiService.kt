// Stand-in for the host app's com.yy.lite.bizapiwrapper.service.homepage.IHomePageApiService (API the homepage plug-in offers the host).
package com.yy.lite.bizapiwrapper.service.homepage

import android.content.Context
import android.view.View
import com.yy.lite.bizapiwrapper.service.homepage.data.CollectionInfo
import kotlinx.coroutines.CoroutineScope

interface IHomePageApiService {
    suspend fun getCollectionSearchView(context: Context, lifecycleScope: CoroutineScope): View?
    fun init(context: Context?)
    fun gotoCollectionVideoPage(collectionId: Int, from: String?, collectionInfo: CollectionInfo?)
}
