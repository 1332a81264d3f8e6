/*
 * Drives preloading and cache eviction in a video download service as the selected item in a feed
 * list changes. Each call to onUpdateSelectPosition queues preload tasks for up to preloadCount
 * items after the selection. It also evicts the cached entry that lies exactly cacheCount items
 * behind. The controller records the tasks the service accepted and the furthest index it
 * examined. release then uses both to cancel pending tasks and clear caches from that index back
 * to cacheCount before the last selected position. Only SmallVideoInfo and SmallVideoAnchorWork
 * entries are acted on; any other entry is skipped.
 */
package com.yy.lite.plugin.homepage.player.preload

import com.yy.appbase.service.IVideoDownloadService
import com.yy.appbase.video.PlayInfo
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.player.VideoCacheConfig
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

class VideoPreloadController(private val dataList: List<HomePageBaseModuleData>) {
    private var currentPosition = 0
    var maxPreloadedPosition = 0
        private set

    /**
     * Holds only tasks whose addTask call returned true; release cancels them and clears the set.
     */
    private val addedTaskSet: MutableSet<PlayInfo> by lazy { mutableSetOf() }

    /**
     * Resolved once. If the router returns null, every add and remove call becomes a no-op.
     */
    private val videoDownloadService: IVideoDownloadService? by lazy {
        HomePagePluginServiceManager.instance.routerService.getService("/player/VideoDownloadService") as IVideoDownloadService?
    }

    fun onUpdateSelectPosition(position: Int) {
        KLog.i(TAG) { "onUpdateSelectPosition position:$position" }
        currentPosition = position

        //添加预加载任务
        for (index in 1 until VideoCacheConfig.preloadCount + 1) {
            val positionPreload = position + index
            if (positionPreload < dataList.size) {
                val data = dataList[positionPreload].data
                if (data is SmallVideoInfo) {
                    addPreloadTask(PlayInfo(data.resUrl, data.resid, data.desc))
                } else if (data is SmallVideoAnchorWork) {
                    // The description embeds the list index, and both eviction paths rebuild the
                    // same string from the same index.
                    addPreloadTask(
                        PlayInfo(
                            data.resUrl,
                            data.resId,
                            "SmallVideoAnchorWork#$positionPreload"
                        )
                    )
                }
                // Advances even for non-video entries or rejected tasks, so release's range covers
                // every index visited.
                if (positionPreload >= maxPreloadedPosition) {
                    maxPreloadedPosition = positionPreload
                }
            }
        }
        // 删除缓存
        val cachePosition = position - VideoCacheConfig.cacheCount
        (if (cachePosition < 0 || cachePosition >= dataList.size) null else cachePosition)?.let {
            val data = dataList[it].data
            if (data is SmallVideoInfo) {
                removeCache(PlayInfo(data.resUrl, data.resid, data.desc))
            } else if (data is SmallVideoAnchorWork) {
                removeCache(PlayInfo(data.resUrl, data.resId, "SmallVideoAnchorWork#$it"))
            }
        }

    }

    private fun removeCache(info: PlayInfo) {
        videoDownloadService?.removeCache(info)
    }

    private fun addPreloadTask(info: PlayInfo) {
        if (videoDownloadService?.addTask(info) == true) {
            addedTaskSet.add(info)
        }
    }


    fun release() {
        // 删除已添加的任务
        var preloadingCount = 0
        for (task in addedTaskSet) {
            if (videoDownloadService?.removeTask(task) == true) {
                preloadingCount++
            }
        }
        addedTaskSet.clear()
        //删除已缓存的数据
        var removeCacheCount = 0
        val fromPosition = maxPreloadedPosition
        val toPosition = currentPosition - VideoCacheConfig.cacheCount
        // Example: max 8, current 3, cacheCount 5 gives 8 downTo -2, so indices 8 to 0 are
        // cleared. If the start is below the end, the range is empty.
        for (index in fromPosition downTo toPosition) {
            if (index >= 0 && dataList.size > index) {
                val  data = dataList[index].data
                if (data is SmallVideoInfo) {
                    removeCache(PlayInfo(data.resUrl, data.resid, data.desc))
                    removeCacheCount++
                } else if (data is SmallVideoAnchorWork) {
                    removeCache(PlayInfo(data.resUrl, data.resId, "SmallVideoAnchorWork#$index"))
                    removeCacheCount++
                }
            }
        }
        KLog.i(TAG) {
            "release removeCacheCount: $removeCacheCount, removePreloadingCount:$preloadingCount"
        }
    }

    companion object {
        private const val TAG = "VideoPreloadController"
    }

}
