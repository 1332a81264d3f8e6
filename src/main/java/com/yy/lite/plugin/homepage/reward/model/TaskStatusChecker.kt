package com.yy.lite.plugin.homepage.reward.model

/**
 * Declares the status lookup, whose force flag defaults to false, which allows a cached answer.
 */
interface TaskStatusChecker {

    fun checkTaskStatus(callback: TaskRewardRepo.TaskStatusCallback?, forceReqNetData: Boolean = false);

}
