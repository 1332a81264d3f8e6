// Stand-in for the host app's profile API com.yy.appbase.service.IHostProfileService (an anchor's works, delivered through LiveData).
package com.yy.appbase.service

import androidx.lifecycle.LiveData
import com.yy.yylite.baseapi.data.ISmallVideoDetail

interface IHostProfileService {
    fun requestAnchorWorks(roomId: String, ssId: Long)
    fun requestAnchorWorksNextPage(roomId: String, page: Int, pageSize: Int, lastScrollPosition: Int, lastCacheNum: Int, ssId: Long)
    val anchorWorksLiveData: LiveData<AnchorWorkResp?>?
}

/** One page of an anchor's works and the offsets to ask for the next page. */
class AnchorWorkResp(
    val works: List<ISmallVideoDetail>,
    val offsetReplay: Int = 0,
    val offsetShenqu: Int = 0,
    val offsetBright: Int = 0,
    val offsetUpload: Int = 0,
    val isLastPage: Boolean = true
)
