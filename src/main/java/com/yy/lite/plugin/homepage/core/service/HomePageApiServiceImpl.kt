/*
 * Supplies home page views and navigation to other modules. getCollectionSearchView loads
 * collection info, keeps at most the first three entries, builds a CollectionSearchView bound to
 * them and reports session and show statistics. gotoCollectionVideoPage copies an external
 * CollectionInfo into the plugin's VideoCollectionInfo and opens the collection fragment. An empty
 * list returns no view, and a null list also returns no view but first logs a request error.
 */
package com.yy.lite.plugin.homepage.core.service

import android.content.Context
import android.view.View
import com.yy.base.logger.KLog
import com.yy.lite.bizapiwrapper.service.homepage.IHomePageApiService
import com.yy.lite.bizapiwrapper.service.homepage.data.CollectionInfo
import com.yy.lite.plugin.homepage.bean.VideoCollectionInfo
import com.yy.lite.plugin.homepage.statics.PageStatistics
import com.yy.lite.plugin.homepage.ui.fragment.VideoCollectionFragment
import com.yy.lite.plugin.homepage.ui.viewmodel.VideoCollectionRepository
import com.yy.lite.plugin.homepage.ui.widget.CollectionSearchView
import kotlinx.coroutines.CoroutineScope

class HomePageApiServiceImpl : IHomePageApiService {

    private companion object {
        private const val TAG = "HomePageApiService"
    }

    override suspend fun getCollectionSearchView(context: Context, lifecycleScope: CoroutineScope): View? {
        KLog.d(TAG) { "[getCollectionSearchView] : start" }
        // A null result falls through to the error log below; an empty list returns null inside
        // let without logging.
        val collectionInfoList = VideoCollectionRepository().loadCollectionInfoList()
        collectionInfoList?.let { infoList ->
            if (infoList.isEmpty()) return null
            // subList gives a view of the first three entries, not a copy; with 5 items only
            // indices 0 to 2 are shown and reported.
            val videoCollectionInfoList = if (infoList.size > 3) infoList.subList(0, 3) else infoList
            val collectionIds = joinCollectionIds(videoCollectionInfoList)
            // The session start is reported before the view is created. The collections show is reported only
            // after the data is bound.
            PageStatistics.reportSessionStart()
            return CollectionSearchView(context).apply {
                refreshData(videoCollectionInfoList)
                PageStatistics.reportSearchCollectionsShow(collectionIds)
            }
        }
        KLog.d(TAG) { "[getCollectionSearchView] : request error " }
        return null
    }

    //使用 $ 拼接成字符串上报
    private fun joinCollectionIds(videoCollectionInfoList: List<VideoCollectionInfo>): String {
        // The separator goes only between ids, e.g. ids 12, 34, 56 give "12$34$56", a single id 12
        // gives "12", and an empty list gives an empty string.
        return StringBuilder().apply {
            videoCollectionInfoList.forEachIndexed { index, videoCollectionInfo ->
                append(videoCollectionInfo.id)
                if (videoCollectionInfoList.lastIndex != index) append("$")
            }
        }.toString()
    }

    override fun init(context: Context?) {
    }

    override fun gotoCollectionVideoPage(collectionId: Int, from: String?, collectionInfo: CollectionInfo?) {
        KLog.d(TAG) { "[gotoCollectionVideoPage] : collectionId: $collectionId , from : $from" }
        // With a null collectionInfo the fragment gets only collectionId. Otherwise its id, name,
        // cover and counts go into a VideoCollectionInfo, while the jump still uses the
        // collectionId argument.
        val info = collectionInfo?.run { VideoCollectionInfo(id, name, cover, videoCount, playCount, likeCount) }
        VideoCollectionFragment.jumpToCollection(collectionId, collectionInfo = info, pageFrom = from)
    }

}
