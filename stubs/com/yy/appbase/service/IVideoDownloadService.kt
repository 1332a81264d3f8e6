// Stand-in for the host app's com.yy.appbase.service.IVideoDownloadService (video preloading) with a plain task list.
package com.yy.appbase.service

import com.yy.appbase.video.PlayInfo

interface IVideoDownloadService {
    fun addTask(info: PlayInfo): Boolean
    fun removeTask(info: PlayInfo): Boolean
    fun removeCache(info: PlayInfo)
}

/** Keeps the preload tasks it is given (nothing is downloaded). */
open class VideoDownloadTasks : IVideoDownloadService {
    val tasks: MutableSet<PlayInfo> = LinkedHashSet()
    val removedCaches: MutableList<PlayInfo> = ArrayList()

    override fun addTask(info: PlayInfo): Boolean = tasks.add(info)

    override fun removeTask(info: PlayInfo): Boolean = tasks.remove(info)

    override fun removeCache(info: PlayInfo) {
        removedCaches.add(info)
    }
}
