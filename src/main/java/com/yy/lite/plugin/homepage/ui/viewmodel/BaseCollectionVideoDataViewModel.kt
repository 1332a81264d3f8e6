/*
 * Pages a collection of small-video works into one shared item list, leaving subclasses to decide
 * how items are built and which request id is sent. Both loadFirstPage and loadNextPage go through
 * requestData. It asks the repository for the current offset, a page size of 20, the sort order
 * and the subclass's request id, then adds items for resource ids not seen before. The offset, the
 * has-more flag and the resId set are shared state across loads. restoreState supplies the
 * collection id, offset, sort order and has-more flag that the loads read.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import android.os.Bundle

import com.yy.base.logger.KLog
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork

abstract class BaseCollectionVideoDataViewModel<InitDataType, ListItemType>(environment: BaseEnv) : YYViewModel(environment), PagedDataSource<InitDataType, ListItemType, SmallVideoAnchorWork> {
    companion object {
        private const val TAG = "HomeVideoDetailCollectionViewModel"
        private const val LIMIT = 20
    }

    private var mCollectionId: Int = 0
    private var mOffset: Int = 0
    private var sortBy = 0

    private val mVideoCollectionRepository by lazy { VideoCollectionRepository() }

    abstract fun getRequestId(): Long

    protected val resIds = mutableSetOf<String>()
    private val mItems = arrayListOf<ListItemType>()

    private var mHasMore = true

    override fun getItems(): ArrayList<ListItemType> {
        return mItems
    }

    override suspend fun loadFirstPage(): List<ListItemType> {
        mOffset = 0

        return requestData(true)
    }

    /**
     * Clearing resIds here means responses are not checked for duplicates against these initial
     * items.
     */
    override fun setItems(list: List<InitDataType>) {
        getItems().clear()
        resIds.clear()
        getItems().addAll(list.map { createItem(it) })
    }

    override suspend fun loadNextPage(): List<ListItemType> {
        return requestData(false)
    }


    private suspend fun requestData(needRefresh: Boolean): List<ListItemType> {
        // Once a response reports no more data, next-page loads return an empty list without
        // making a request; a first-page load still asks again.
        if (!needRefresh && !mHasMore) {
            KLog.i(TAG) { "requestData : no more  mOffset : $mOffset" }
            return listOf()
        }
        if (needRefresh) {
            mOffset = 0
        }

        // If the result is null, nothing changes and the current items are returned.
        val result = mVideoCollectionRepository.loadCollectionListInfo(mCollectionId, offset = mOffset, limit = LIMIT, sortBy = sortBy, lastResId = getRequestId())
        KLog.i(TAG) { "[requestData] needRefresh:$needRefresh, result:$result" }
        result?.let { response ->
            if (needRefresh) {
                getItems().clear()
                resIds.clear()
                mOffset = 0
            }
            // The offset grows by LIMIT whatever the number of works returned or skipped, so a
            // first page moves it from 0 to 20.
            mOffset += LIMIT

            mHasMore = response.hasMore
            if (response.list.isEmpty()) {
                return listOf()
            } else {
                // skip works whose resource id was already added
                response.list.forEach {
                    if(!resIds.contains(it.resId.toString())){
                        resIds.add(it.resId.toString())
                        getItems().add(createItemFromResponse(it.smallVideoAnchorWork))
                    }
                }
            }
        }
        // The whole accumulated list is returned, not only the new page.
        return getItems()
    }

    override fun restoreState(bundle: Bundle?) {
        safeParse {
            // Missing values give collection id -1, offset 1 and sort 0, and hasMore stays true
            // unless a stored value other than "1" is found.
            mCollectionId = bundle?.getString("collectionId")?.toIntOrNull() ?: -1
            mOffset = bundle?.getString("offset")?.toIntOrNull() ?: 1
            sortBy = bundle?.getString("sortBy")?.toIntOrNull() ?: 0
            mHasMore = "1" == bundle?.getString("hasMore", "1")
        }
    }

    /**
     * Fields assigned before a parse failure keep their new values.
     */
    private fun safeParse(function: () -> Unit) {
        try {
            function()
        } catch (e: Exception) {
            KLog.e(TAG, e) { "parse error" }
        }
    }

    override fun getPageInfo(): PageInfo {
        return PageInfo(getItems().size, !mHasMore)
    }
}
