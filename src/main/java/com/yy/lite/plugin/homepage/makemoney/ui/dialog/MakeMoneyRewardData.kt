/*
 * Content for the reward dialog. A maxShowTimeMs of zero or less means the dialog never closes by
 * itself.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.dialog

data class MakeMoneyRewardData(
    val sourceType: Int = 3,
    val title: String?,
    val subTitle: String?,
    val coinAmount: Int,
    val rewardBtnText: String?,
    val subRewardBtnText: String?,
    val maxShowTimeMs: Int = -1,
    val needAnim: Boolean = true
)
