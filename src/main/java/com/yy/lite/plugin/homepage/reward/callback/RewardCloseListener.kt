/*
 * Declares notifications for a reward closing and for its close animation ending.
 */
package com.yy.lite.plugin.homepage.reward.callback

interface RewardCloseListener {
    fun onRewardClose()
    fun onRewardCloseAnimEnd()
}
