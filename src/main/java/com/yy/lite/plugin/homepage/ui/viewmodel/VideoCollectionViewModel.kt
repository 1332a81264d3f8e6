/*
 * Loads a video collection's info and its items page by page, and publishes progress through
 * LiveData. collectionId must be set before either request method is called, and sort is read on
 * each page request. refresh resets paging, then calls loadMore with force and needClear. loadMore
 * fetches 20 items from offset dataSize, skips any resId already held, and ends with a state code
 * of -1, 1 or 2.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import android.util.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.base.logger.KLog
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.bean.VideoCollectionInfo
import com.yy.lite.plugin.homepage.bean.VideoCollectionItemInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoCollectionViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv) {

    private var loadJob: Job? = null
    private val mVideoCollectionRepository by lazy {
        VideoCollectionRepository()
    }
    /**
     * Indexes loaded items by resId so that repeats across pages are dropped. It is cleared
     * together with items.
     */
    private var itemMap = LongSparseArray<VideoCollectionItemInfo>()

    // -1 error, 0 loading, 1 success, 2 no more
    private var loadStateLiveData = MutableLiveData<Int>()
    val items = mutableListOf<VideoCollectionItemInfo>()
    var collectionInfoLiveData = MutableLiveData<VideoCollectionInfo>()
    val loadStateObservable: LiveData<Int> = loadStateLiveData
    var total = 0
    var sort = 0
    var hasMore = true
    var dataSize = 0
    /**
     * -1 means unset. Both request methods stop early while it is still -1.
     */
    var collectionId = -1
    var cursor: Long? = -1L

    fun requestCollectionInfo() {
        if (collectionId == -1) {
            KLog.w(TAG) { "requestCollectionInfo : error collectionId is -1" }
            return
        }
        mLifecycleScope.launch(Dispatchers.Main) {
            val collectionInfo = mVideoCollectionRepository.loadCollectionInfo(collectionId, collectionId.toLong())
            if (collectionInfo != null) {
                collectionInfoLiveData.postValue(collectionInfo)
            }
        }
    }

    fun updateCollectionInfo(collectionInfo: VideoCollectionInfo) {
        collectionInfoLiveData.value = collectionInfo
    }

    fun refresh() {
        // The running load is cancelled so that its page can't be appended after the reset. The
        // state may still be 0, which is why loadMore is forced.
        loadJob?.cancel()
        hasMore = true
        dataSize = 0
        loadMore(needClear = true, force = true)
    }

    fun loadMore(force: Boolean = false, needClear: Boolean = false) {
        KLog.d(TAG) { "[loadMore] : sort : $sort" }
        if (collectionId == -1) {
            KLog.w(TAG) { "requestCollectionInfo : error collectionId is -1" }
            loadStateLiveData.value = -1
            return
        }
        // Skips the call while a load is running (state 0), unless it is forced.
        if (!force && loadStateLiveData.value != null && loadStateLiveData.value == 0) {
            return
        }
        // hasMore holds the last result's hasMore. When it is false, state 2 is reported and nothing
        // is requested. It starts true so the first load runs.
        if (!hasMore) {
            loadStateLiveData.value = 2
            return
        }
        loadStateLiveData.value = 0
        loadJob = mLifecycleScope.launch(Dispatchers.Main) {
            // Page size is 20 and the offset is dataSize, so the third page starts at 40.
            val dataResult = mVideoCollectionRepository.loadCollectionListInfo(
                collectionId,
                20,
                dataSize,
                sort
            )
            if (dataResult == null) {
                KLog.d(TAG) { "[loadMore] : result is empty" }
                // dataSize is left unchanged here, so a retry asks for the same offset.
                loadStateLiveData.value = -1
                return@launch
            }
            total = dataResult.total
            // The offset grows by the page size, not by the number of items returned. After two
            // pages it is 40, even if the second page held 7 items.
            dataSize += 20
            hasMore = dataResult.hasMore
            // An empty page reports -1 even though total, dataSize and hasMore were already
            // updated.
            if (dataResult.list.isEmpty()) {
                KLog.i(TAG) { "[loadMore] : data is empty" }
                loadStateLiveData.value = -1
                return@launch
            }
            // Clearing happens only after a non-empty page arrives, so a failed refresh keeps the
            // old items.
            if (needClear) {
                items.clear()
                itemMap.clear()
            }
            // Because duplicates are dropped, items can end up shorter than dataSize.
            dataResult.list.forEach { item ->
                if (itemMap.get(item.resId) == null) {
                    itemMap.put(item.resId, item)
                    items.add(item)
                }
            }
            loadStateLiveData.value = 1
            KLog.i(TAG) { "[loadMore] : finish hasMore : $hasMore , data size : $dataSize" }
        }
    }

    companion object {
        private const val TAG = "VideoCollectionViewModel"

    }
}
