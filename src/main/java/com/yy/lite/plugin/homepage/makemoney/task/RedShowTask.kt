/*
 * Task whose only effect is toggling a red count through the homepage view model: it shows the
 * count on CREATE and hides it on FINISH or CANCEL.
 */
package com.yy.lite.plugin.homepage.makemoney.task

import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager

internal class RedShowTask(
    private val taskName: String = "RedShowTask",
) : TaskContract.Task {

    private var state = TaskState.NONE

    override fun getTaskName(): String {
        return taskName
    }

    override fun setState(value: TaskState) {
        // Repeated states are ignored; if the view model is null the state still changes, so
        // setting the same state again will not retry the update.
        if (state != value) {
            state = value
            when (state) {
                TaskState.CREATE -> {
                    updateRedCount(true)
                }

                TaskState.FINISH, TaskState.CANCEL -> {
                    updateRedCount(false)
                }

                else -> {}
            }
        }
    }

    private fun updateRedCount(show: Boolean) {
        HomePagePluginServiceManager.instance.viewModel?.let {
            KLog.d("tag_money_task") { "$taskName: showMoneyTabRedCount show=$show" }
            it.setRedCount(0, show)
        }
    }
}
