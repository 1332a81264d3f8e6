/*
 * Declares start, stop and reset notifications for a reward process.
 */
package com.yy.lite.plugin.homepage.reward.callback

interface RewardCallback {
    fun onRewardStart()
    fun onRewardStop()
    fun onRewardReset()
}
