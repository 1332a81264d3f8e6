/*
 * Declares notifications for a reward view being shown or hidden.
 */
package com.yy.lite.plugin.homepage.reward.callback

interface RewardViewCallback {
    fun onRewardShow()
    fun onRewardHide()
}
