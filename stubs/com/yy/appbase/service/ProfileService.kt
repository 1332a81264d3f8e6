// Stand-in implementation of the host app's IHostProfileService ("/appbase/ProfileController"): an anchor's works, answered from the backend replacement's data.
package com.yy.appbase.service

import androidx.lifecycle.MutableLiveData
import com.yy.lite.backend.BackendData
import com.yy.yylite.baseapi.data.ISmallVideoDetail

/** A host-side video bean (what the host hands the plug-in in GotoVideoDetailParam and AnchorWorkResp). */
class HostSmallVideo(
    override var resId: String, override var resUrl: String, override var uid: Long,
    override var videoModuleType: Int = 6, override var videoType: String = "2",
    override var anchorHeader: String? = null, override var anchorName: String? = null,
    override var cover: String? = null, override var desc: String? = null
) : ISmallVideoDetail {
    override fun getVideoId(): String = resId
}

/**
 * The works of anchor `ssId` (the anchor uid), [pageSize] a page. The next page starts at `page` (the plug-in sends
 * the offsetReplay it was given, which here is the number of works handed over). Answers arrive on [anchorWorksLiveData].
 */
class ProfileService(private val data: BackendData, private val pageSize: Int = data.pageSize) : IHostProfileService {
    override val anchorWorksLiveData = MutableLiveData<AnchorWorkResp?>()
    val requests = ArrayList<String>()

    override fun requestAnchorWorks(roomId: String, ssId: Long) = answer(ssId, 0)

    override fun requestAnchorWorksNextPage(roomId: String, page: Int, pageSize: Int, lastScrollPosition: Int, lastCacheNum: Int, ssId: Long) =
        answer(ssId, page)

    private fun answer(uid: Long, from: Int) {
        requests.add("$uid@$from")
        val works = data.videos.filter { it.uid == uid }
        val to = (from + pageSize).coerceAtMost(works.size)
        val anchor = data.anchor(uid)
        val page = works.subList(from.coerceAtMost(to), to).map {
            HostSmallVideo(it.id, it.url, it.uid, anchorHeader = anchor?.avatar, anchorName = anchor?.name, cover = it.cover, desc = it.desc)
        }
        anchorWorksLiveData.value = AnchorWorkResp(page, offsetReplay = to, isLastPage = to >= works.size)
    }
}
