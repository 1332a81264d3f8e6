/*
 * Receives task status from TaskRewardRepo for a HomeVideoPage and logs it along with the page's
 * host fragment. When the status equals 1, it has TaskRewardController observe video state for the
 * host fragment, the page and its taskRewardView.
 */
package com.yy.lite.plugin.homepage

import com.yy.appbase.ui.widget.IActVideoAPI
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.reward.model.TaskRewardRepo
import com.yy.lite.plugin.homepage.reward.view.TaskRewardController
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment

class TaskStatusCallback(val page: HomeVideoPage) : TaskRewardRepo.TaskStatusCallback {

    override fun onTaskStatus(taskStatus: IActVideoAPI.TaskStatus) {
        KLog.i("HomeVideoPage") { "taskStatus---> $taskStatus" }
        KLog.i("HomeVideoPage") { "getHostFragment()---> ${page.getHostFragment()}" }
        // Any other status is only logged.
        if (taskStatus.status == 1) {
            TaskRewardController.observeVideoState(
                page.getHostFragment(),
                page,
                page.taskRewardView
            )
        }
    }
}
