package com.yy.lite.plugin.homepage.reward.luckybag.model

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.ui.widget.IActVideoAPI
import com.yy.base.logger.KLog
import com.yy.lite.activity.proto.BonusRewardProtocol

class LuckyBagModel {
    private val mTaskRewardRepo by lazy {
        LuckyBagRepository()
    }
    val taskStatus: BonusRewardProtocol.RewardInfo?
        get() = mTaskRewardRepo.tabStatusLiveData.value

    /**
     * Creating the model forces the lazy repo and registers its broadcasts. clearLuckyBag undoes
     * the registration.
     */
    init {
        mTaskRewardRepo.registerBroadcasts()
    }

    fun getTaskStatusLiveData(): MutableLiveData<BonusRewardProtocol.RewardInfo> {
        return mTaskRewardRepo.tabStatusLiveData
    }

    /**
     * With a cached status and no force flag, the callback is answered synchronously from the
     * cache. Otherwise the network is asked. A null callback is simply skipped.
     */
    fun checkTaskStatus(callback: LuckyBagRepository.StatusCallback?, forceReqNetData: Boolean) {
        KLog.i("LuckyBagRepo") { "checkTaskStatus: forceReqNetData= $forceReqNetData" }
        if (taskStatus == null || forceReqNetData) {
            mTaskRewardRepo.requestTabStatus(callback)
        } else {
            if (null != callback) {
                callback.onTaskStatus(IActVideoAPI.TaskStatus(taskStatus!!.status))
            }
        }
    }

    fun requestLuckyBag(taskId: Int, callback: LuckyBagRepository.BonusCallback) {
        mTaskRewardRepo.requestTaskBonus(taskId, callback)
    }

    /**
     * Nulling the cached status makes the next checkTaskStatus go to the network.
     */
    fun clearLuckyBag() {
        mTaskRewardRepo.tabStatusLiveData.value = null
        mTaskRewardRepo.unregisterBroadcasts()
    }

    fun registerCleanCallback(luckyBagCleanCallback: LuckyBagRepository.CleanCallback) {
        mTaskRewardRepo.requestLuckyBagClean(luckyBagCleanCallback)
    }
}
