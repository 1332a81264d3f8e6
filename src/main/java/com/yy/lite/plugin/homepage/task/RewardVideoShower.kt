/*
 * Shows a reward video ad and reports the outcome through a callback. It checks the network first.
 * Then, in a coroutine on the UI dispatcher, it looks up the ad service through the router, calls
 * fetchAndShow and maps the result to a code.
 */
package com.yy.lite.plugin.homepage.task

import android.app.Activity
import com.yy.appbase.service.IAdService
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.network.NetworkUtils
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.middleware.ad.adconfig.AdPosition
import com.yy.middleware.ad.kinds.rewardvideo.RewardVideoAdFailure
import com.yy.middleware.ad.kinds.rewardvideo.RewardVideoAdFailureByNetwork
import com.yy.middleware.ad.kinds.rewardvideo.RewardVideoAdSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RewardVideoShower {

    companion object

    /**
     * Fetches and shows a reward video; onFinish gets 1 on success, otherwise the failure's error code.
     */
    fun showRewardVideo(
        activity: Activity,
        adPosition: AdPosition,
        pageId: String,
        onFinish: (Int) -> Unit
    ) {
        // Without network, the failure code is reported at once on the caller's thread and no
        // coroutine starts.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            onFinish.invoke(RewardVideoAdFailureByNetwork.errorCode)
            return
        }
        // The scope is created per call and not kept, so nothing here cancels the launched work.
        CoroutineScope(CoroutinesTask.UI).launch {
            // A missing router or ad service ends the coroutine without calling onFinish.
            val routerService = HomePagePluginServiceManager.instance.routerService ?: return@launch
            val adService = routerService.getService("/ad/AdService") as IAdService?
            adService ?: return@launch
            val result = adService.getRewardVideoAd().fetchAndShow(activity, adPosition, pageId)
            // Any result that is neither the success object nor a RewardVideoAdFailure leaves
            // onFinish uncalled.
            if (result == RewardVideoAdSuccess) {
                onFinish.invoke(1)
            } else if (result is RewardVideoAdFailure) {
                onFinish.invoke(result.errorCode)
            }
        }
    }

}
