package com.yy.lite.plugin.homepage.reward.callback

import com.yy.lite.activity.proto.BonusRewardProtocol
import com.yy.lite.activity.proto.WatchVideoProto

/**
 * Each update and result method carries its proto response plus flags. Implementers must supply
 * every method.
 */
interface RewardListener {
    fun onLuckyBagShow()
    fun onLuckyBagHide()
    fun onLuckyBagClick()
    fun onTaskRewardUpdate(taskReward: WatchVideoProto.WatchVideoGetBonusResp, isShowTask: Boolean, isTaskComplete: Boolean)
    fun onRewardResult(response: BonusRewardProtocol.BonusRewardResponse, isSuccess: Boolean, isVipFree: Boolean)
    fun onRewardAnimStart()
    fun onRewardAnimEnd()
    fun onRewardError()
    fun onRewardDismiss()
}
