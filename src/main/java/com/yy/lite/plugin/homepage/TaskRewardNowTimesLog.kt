/*
 * Log message supplier that reads TaskRewardController.nowTimes when invoked, not at construction.
 */
package com.yy.lite.plugin.homepage

import com.yy.lite.plugin.homepage.reward.view.TaskRewardController

object TaskRewardNowTimesLog : () -> String {
    override fun invoke(): String {
        return "checkGetTaskReward : ${TaskRewardController.nowTimes}"
    }
}
