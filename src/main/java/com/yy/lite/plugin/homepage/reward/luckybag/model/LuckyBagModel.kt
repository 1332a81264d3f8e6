/*
 * Wraps a lucky-bag repository that caches the task status in live data. Building the model
 * registers the repository's broadcasts, and clearLuckyBag drops the cached status and unregisters
 * them, so the two bracket the model's use. checkTaskStatus answers from the cache when it can,
 * while bonus and clean requests pass straight to the repository.
 */
package com.yy.lite.plugin.homepage.reward.luckybag.model

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.ui.widget.IActVideoAPI
import com.yy.base.logger.KLog
import com.yy.lite.activity.proto.BonusRewardProtocol

class LuckyBagModel {
    private val mLuckyBagRepo by lazy {
        LuckyBagRepository()
    }
    val taskStatus: BonusRewardProtocol.RewardInfo?
        get() = mLuckyBagRepo.tabStatusLiveData.value

    init {
        mLuckyBagRepo.registerBroadcasts()
    }

    fun getTaskStatusLiveData(): MutableLiveData<BonusRewardProtocol.RewardInfo> {
        return mLuckyBagRepo.tabStatusLiveData
    }

    fun checkTaskStatus(callback: LuckyBagRepository.StatusCallback?, forceReqNetData: Boolean) {
        KLog.i("LuckyBagRepo") { "checkTaskStatus: forceReqNetData= $forceReqNetData" }
        // A missing cache or a forced refresh goes to the repository. Otherwise the callback, if
        // there is one, gets the cached status at once.
        if (taskStatus == null || forceReqNetData) {
            mLuckyBagRepo.requestTabStatus(callback)
        } else {
            if (null != callback) {
                callback.onTaskStatus(IActVideoAPI.TaskStatus(taskStatus!!.status))
            }
        }
    }

    fun requestLuckyBag(times: Int, callback: LuckyBagRepository.BonusCallback) {
        mLuckyBagRepo.requestTaskBonus(times, callback)
    }

    fun clearLuckyBag() {
        // Assigning value calls setValue, which must run on the main thread.
        mLuckyBagRepo.tabStatusLiveData.value = null
        mLuckyBagRepo.unregisterBroadcasts()
    }

    fun registerCleanCallback(luckyBagCleanCallback: LuckyBagRepository.CleanCallback) {
        mLuckyBagRepo.requestLuckyBagClean(luckyBagCleanCallback)
    }
}
