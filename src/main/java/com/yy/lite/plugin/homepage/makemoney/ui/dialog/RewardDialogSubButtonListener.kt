/*
 * A RewardCallback that also receives the reward dialog's sub-button clicks whenever the dialog's
 * listener implements it.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.dialog

import com.yy.lite.plugin.homepage.reward.callback.RewardCallback

interface RewardDialogSubButtonListener : RewardCallback {
    /**
     * sub button on click
     */
    fun onSubButtonClick()
}
