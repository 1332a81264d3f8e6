/*
 * A singleton front over one lazily built TaskRewardRepo, whose LiveData caches the latest
 * watch-video status. First use of the object creates the repo and registers its broadcasts.
 * checkTaskStatus answers from the cached value when one exists, and otherwise asks the repo.
 * Clearing nulls the cache.
 */
package com.yy.lite.plugin.homepage.reward.model

import androidx.lifecycle.MutableLiveData

import com.yy.appbase.ui.widget.IActVideoAPI
import com.yy.base.logger.KLog
import com.yy.lite.activity.proto.WatchVideoProto

object TaskRewardManager: TaskStatusChecker {
    private val repoLazy: Lazy<TaskRewardRepo?> = lazy { TaskRewardRepo() }

    fun clear() {
        // Drops the cached status, so the next checkTaskStatus asks the server again.
        clearRewardInfo()
    }

    init {
        // The object's initializer runs on first access, so that access also forces the repo to be
        // built.
        getRepo()?.registerBroadcasts()
    }

    override fun checkTaskStatus(
        callback: TaskRewardRepo.TaskStatusCallback?,
        forceReqNetData: Boolean
    ) {
        KLog.i("TaskRewardRepo") { "checkTaskStatus forceReqNetData : $forceReqNetData" }
        // With a cached response and forceReqNetData false, the callback gets that response's
        // watchSeconds at once. With no cache, or with the flag set, the repo makes the request.
        if (getTaskStatus() == null || forceReqNetData) {
            getRepo()?.reqTaskStatus(callback)
        } else {
            callback?.onTaskStatus(IActVideoAPI.TaskStatus((getTaskStatus()!!.watchSeconds)))
        }
    }


    fun getTaskStatus(): WatchVideoProto.WatchVideoStatusResp? {
        return getRepo()?.getRewardLiveData()?.value
    }

    fun getRewardInfoLiveData(): MutableLiveData<WatchVideoProto.WatchVideoStatusResp> {
        return getRepo()?.getRewardLiveData()!!
    }

    fun requestTaskReward(times: Int, callback: TaskRewardRepo.TaskBonusCallback) {
        getRepo()?.reqTaskReward(times, callback)
    }

    fun clearRewardInfo() {
        getRepo()?.getRewardLiveData()?.value = null
    }

    private fun getRepo(): TaskRewardRepo? {
        return repoLazy.value;
    }
}
