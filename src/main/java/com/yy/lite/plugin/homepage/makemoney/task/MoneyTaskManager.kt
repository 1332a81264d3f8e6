/*
 * Builds the money-tab tasks from a remote JSON config and retires them for the day. Observing the
 * config starts the first time the object is accessed. The first string that parses fills config
 * and creates a RedShowTask and a CountDownTask when their flags equal 1, skipping any task that
 * TaskFinishRecord marks as finished today. finishAllTasks finishes every live task, records
 * today's date for each and blocks further creation.
 */
package com.yy.lite.plugin.homepage.makemoney.task

import androidx.lifecycle.Observer
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.yylite.plugin.apis.UnifyConfigApi
import org.json.JSONObject

object MoneyTaskManager {
    private var config: JSONObject? = null
    /**
     * Live tasks; entries leave only through finishTask or finishAllTasks.
     */
    private val tasks = mutableListOf<TaskContract.Task>()
    /**
     * Set only by finishAllTasks, and only when tasks was non-empty; nothing resets it.
     */
    private var allFinished = false

    init {
        observeConfig()
    }

    fun getCountDownTask(): CountDownTask? {
        return tasks.firstOrNull { it is CountDownTask } as? CountDownTask
    }

    private fun observeConfig() {
        val liveData = HomePagePluginServiceManager.instance.pluginApis.get(UnifyConfigApi::class.java).liveDataOf("make_money_task_config")
        liveData.observeForever(object : Observer<String> {
            override fun onChanged(s: String?) {
                // A null value is ignored and the observer stays registered; a string that fails
                // to parse is logged and the observer also stays, waiting for the next value.
                s?.let {
                    try {
                        val json = JSONObject(it)
                        KLog.d("tag_money_task") { "[MoneyBaseTask] get server config ,isLogin=${HomepageAppUtils.isLoggedIn()} json:$json" }
                        config = json
                        createTasksFromConfig()
                        // The config is only needed once
                        liveData.removeObserver(this)
                    } catch (e: Exception) {
                        KLog.e("tag_money_task", e) { " parse json error" }
                    }
                }
            }
        })
    }


    private fun createTasksFromConfig() {
        try {
            config.apply {
                if (this == null) {
                    KLog.i("tag_money_task") { " get config is null " }
                    return
                }
                if (allFinished) {
                    KLog.i("tag_money_task") { " task all is finish " }
                    return
                }
                KLog.i("tag_money_task") { "create tasks from config" }

                // getInt throws when a key is missing or not an int, and the catch below then
                // skips every later task, so a missing canRedShow also drops the countdown.
                if (this?.getInt("canRedShow") == 1) {
                    addTask(RedShowTask())
                }

                val countDownTime = this?.getInt("countDownTime") ?: 0
                if (this?.getInt("canCountDown") == 1) {
                    val countDownTask = CountDownTask(countDownTime)
                    addTask(countDownTask)
                }
            }
        } catch (e: Exception) {
            KLog.e("tag_money_task", e)
        }
    }

    private fun addTask(task: TaskContract.Task) {
        // A task finished today is not added; finishTask then finds it absent from tasks and
        // leaves it untouched.
        if (isTodayFinished(task.getTaskName())) {
            finishTask(task)
            return
        }
        if (!tasks.contains(task)) {
            KLog.i("tag_money_task") { "create task:${task.getTaskName()}" }
            tasks.add(task)
            task.setState(TaskState.CREATE)
        }
    }

    private fun finishTask(task: TaskContract.Task) {
        if (tasks.contains(task)) {
            task.setState(TaskState.FINISH)
            tasks.remove(task)
        }
    }

    private fun isTodayFinished(taskName: String): Boolean {
        val last = TaskFinishRecord.getLastFinishTime(taskName)
        val today = TaskFinishRecord.getTodayDate()
        // Dates are yyyyMMdd integers, so a record equal to today gives 0 and counts as done; the
        // stored default 0 gives a large difference and counts as not done.
        return (today - last < 1).also {
            KLog.i("tag_money_task") { "checkTodayIsFinish:$it , taskName=$taskName, last=$last , today=$today" }
        }
    }

    fun finishAllTasks() {
        if (allFinished) {
            return
        }
        if (tasks.size > 0) {
            KLog.i("tag_money_task") { "finish all task" }
            allFinished = true
            tasks.forEach {
                it.setState(TaskState.FINISH)
                TaskFinishRecord.saveFinishTime(it.getTaskName())
            }
            tasks.clear()
        }
    }
}
