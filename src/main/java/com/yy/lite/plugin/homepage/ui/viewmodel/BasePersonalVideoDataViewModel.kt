/*
 * Pages through one anchor's video works and keeps them in a shared item list for a view pager.
 * loadFirstPage fetches with an empty page id and replaces the list; loadNextPage appends pages
 * requested with the four offsets saved from the previous response. mResIds is shared by both
 * loads, so a work seen on any earlier page is dropped from later ones. restoreState can seed the
 * page id, page number, offsets and last-page flag before paging continues. Subclasses supply the
 * anchor uid and turn init data and response works into list items.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import android.os.Bundle

import com.yy.base.logger.KLog
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork

abstract class BasePersonalVideoDataViewModel<InitDataType, ListItemType>(baseEnv: BaseEnv) : YYViewModel(baseEnv),
        PagedDataSource<InitDataType, ListItemType, SmallVideoAnchorWork> {
    companion object {
        private const val TAG = "HomeVideoDetailPersonalViewModel"
    }

    /**
     * Filled only by restoreState; loadFirstPage does not use it, but every loadNextPage request
     * sends it.
     */
    private var pageId: String = ""
    private var pageNo: Int = 0
    private var lastPage:Boolean = false
    /**
     * The four offsets are separate paging cursors, each copied from the latest non-empty response
     * and sent back on the next request.
     */
    private var offsetReplay = 0
    private var offsetShenqu = 0
    private var offsetBright = 0
    private var offsetUpload = 0

    /**
     * Cached on the first loadNextPage so later pages keep the same uid; 0 means not yet read.
     */
    private var anchorId: Long = 0L

    abstract fun getAnchorUid(): Long

    abstract fun InitDataType.mapInitDataToListItem(): ListItemType
    abstract fun SmallVideoAnchorWork.mapRequestDataToListItem(): ListItemType
    override fun createItem(initItem: InitDataType): ListItemType = initItem.mapInitDataToListItem()
    override fun createItemFromResponse(initItem: SmallVideoAnchorWork): ListItemType = initItem.mapRequestDataToListItem()

    private val items = ArrayList<ListItemType>()
    //防服务器数据有重复数据的去重集合
    private val mResIds: MutableSet<String> by lazy { mutableSetOf<String>() }
    override fun getItems(): ArrayList<ListItemType> = items
    /**
     * Also empties the dedup set, so works in the new list are not counted as already seen.
     */
    override fun setItems(list: List<InitDataType>) {
        getItems().clear()
        mResIds.clear()
        getItems().addAll(list.map { createItem(it) })
    }

    override suspend fun loadFirstPage(): List<ListItemType> {
        val resp = AnchorWorkRepository.requestAnchorWorks("", getAnchorUid()) ?: return emptyList()
        // An empty first response marks the end at once; otherwise pageNo goes up and the offsets
        // are stored for loadNextPage.
        lastPage = if(resp.works.isNotEmpty()){
            pageNo++
            offsetReplay = resp.offsetReplay
            offsetShenqu = resp.offsetShenqu
            offsetBright = resp.offsetBright
            offsetUpload = resp.offsetUpload
            false
        }else{
            true
        }
        val list = resp.works
        // Restarting from the first page forgets earlier ids; a response of ids a, b, a becomes a,
        // b.
        mResIds.clear()
        // 过滤服务端重复数据
        val filtered = list.filter {
            val contains = mResIds.contains(it.resId)
            if (!contains) {
                mResIds.add(it.resId)
            }
            !contains
        }
        val viewPagerData = filtered.map {
            // Rebuilds each work from only the listed fields, with videoModuleType set to 6 for
            // every item.
            SmallVideoAnchorWork(
                resId = it.resId, resUrl = it.resUrl, uid = it.uid,
                videoModuleType = 6,
                videoType = it.videoType,
                anchorHeader = it.anchorHeader,
                anchorName = it.anchorName, cover = it.cover, desc = it.desc
            )
        }
        val models = viewPagerData.map {
            createItemFromResponse(it)
        }
        // The first page replaces the whole list rather than appending to it.
        getItems().clear()
        getItems().addAll(models)
        return models
    }

    override suspend fun loadNextPage(): List<ListItemType> {
        if(lastPage){
            return emptyList()
        }
        // getAnchorUid is called again only while the cached id is still 0.
        if(anchorId == 0L){
            anchorId = getAnchorUid()
            KLog.i(TAG){"[loadMore] mAnchorId:$anchorId, isLastPage:$lastPage"}
        }
        val resp = AnchorWorkRepository.requestAnchorWorksNextPage(pageId, anchorId, offsetReplay, offsetShenqu,offsetBright,offsetUpload) ?: return emptyList()
        KLog.d(TAG){"[loadMore] resp:$resp"}
        // An empty page leaves the offsets and pageNo unchanged, so a retry repeats the same
        // request.
        if(resp.works.isNotEmpty()){
            pageNo++
            offsetReplay = resp.offsetReplay
            offsetShenqu = resp.offsetShenqu
            offsetBright = resp.offsetBright
            offsetUpload = resp.offsetUpload
        }
        // Unlike the first page, the end is taken from the response flag, not from whether works
        // is empty.
        lastPage = resp.isLastPage
        val list = resp.works
        // 过滤服务端重复数据
        val filtered = list.filter {
            // Checked against ids from all earlier pages too, so a work already shown is skipped.
            val contains = mResIds.contains(it.resId)
            if (!contains) {
                mResIds.add(it.resId)
            }
            !contains
        }
        val viewPagerData = filtered.map {
            SmallVideoAnchorWork(
                resId = it.resId, resUrl = it.resUrl, uid = it.uid,
                videoModuleType = 6,
                videoType = it.videoType,
                anchorHeader = it.anchorHeader,
                anchorName = it.anchorName,
                cover = it.cover,
                desc = it.desc
            )
        }
        val models = viewPagerData.map {
            createItemFromResponse(it)
        }
        getItems().addAll(models)
        return models
    }

    /**
     * All values are read as strings; a missing or unparsable key falls back to 0 or an empty id,
     * and lastPage becomes true only when its value parses to 1.
     */
    override fun restoreState(bundle: Bundle?) {
        safeParse {
            pageId = bundle?.getString("pageId") ?: ""
            pageNo = bundle?.getString("pageNo")?.toIntOrNull() ?: 0
            offsetReplay = bundle?.getString("startNO")?.toIntOrNull() ?: 0
            offsetShenqu = bundle?.getString("startShenquNo")?.toIntOrNull() ?: 0
            offsetBright = bundle?.getString("startBrightNo")?.toIntOrNull() ?: 0
            offsetUpload = bundle?.getString("startUploadNo")?.toIntOrNull() ?: 0
            lastPage = (bundle?.getString("lastPage")?.toIntOrNull() ?: 0) == 1
        }
    }

    override fun onCleared() {
        super.onCleared()
        mResIds.clear()
    }

    /**
     * Reports the count of loads that returned works and whether paging has ended.
     */
    override fun getPageInfo(): PageInfo = PageInfo(pageNo, lastPage)

    /**
     * Any exception is logged and swallowed, so fields set before the failure keep their new
     * values.
     */
    private fun safeParse(function: () -> Unit) {
        try {
            function()
        } catch (e: Exception) {
            KLog.e(TAG, e) { "parse error" }
        }
    }
}
