/*
 * Declares the events of a reward flow: lucky-bag display, animation end, task completion, reward
 * responses with show and limit flags, and failure, error and limit outcomes.
 */
package com.yy.lite.plugin.homepage.reward.callback

import com.yy.lite.activity.proto.BonusRewardProtocol
import com.yy.lite.activity.proto.WatchVideoProto

interface RewardListener {
    fun onLuckyBagShow()
    fun onBezierAnimationEnd()
    fun onSingleTaskComplete()
    fun onTaskRewardUpdate(taskReward: WatchVideoProto.WatchVideoGetBonusResp, showReward: Boolean, isReachLimit: Boolean)
    fun onRewardResult(response: BonusRewardProtocol.BonusRewardResponse, showReward: Boolean, isReachLimit: Boolean)
    fun onVideoTaskDone()
    fun onRewardFailed()
    fun onRewardError()
    fun onVideoRewardLimitReached()
}
