/*
 * Runs a once-per-second countdown on the main thread for one CountDownCall, and only while the
 * bottom bar's selected tab is tagged "video". At construction it observes bottom-bar selection.
 * Selecting the video tab refreshes make-money info, and selecting any other tab cancels the
 * countdown. startCountDown swaps in the callback and coroutine job. cancelCountDown, or setState
 * with FINISH or CANCEL, stops them.
 */
package com.yy.lite.plugin.homepage.makemoney.task

import androidx.lifecycle.Observer
import com.yy.appbase.service.IMainBottomBarService
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * With the default of 3, the callback gets onTick(3), onTick(2) and onTick(1) one second apart,
 * then onFinish.
 */
class CountDownTask(private val countDown: Int = 3) : TaskContract.Task {

    private var call: TaskContract.CountDownCall? = null

    private var state = TaskState.NONE

    private var job: Job? = null

    init {
        (HomePagePluginServiceManager.instance.routerService
            .getService("/app/MainBottomBarService") as IMainBottomBarService?)
            ?.onItemSelectedLiveData?.observeForever(Observer {
            if (isVideoTabSelected()) {
                MakeMoneyModeViewModel.refreshMakeMoneyInfo()
            } else {
                cancelCountDown()
            }
        })
    }

    override fun getTaskName(): String {
        return "CountDownTask"
    }

    override fun setState(value: TaskState) {
        this.state = value
        if (value == TaskState.FINISH || value == TaskState.CANCEL) {
            cancelCountDown()
        }
    }

    fun startCountDown(countDownCall: TaskContract.CountDownCall) {
        // Passing the callback already held does nothing.
        if (call == countDownCall) return
        // Outside the video tab nothing starts, and any earlier callback and job are kept.
        if(isVideoTabSelected()) {
            KLog.d("tag_money_task") { "${getTaskName()}: start count down , countDown=$countDown , call=$countDownCall" }
            call = countDownCall
            // A countdown still running for another callback stops here.
            job?.cancel()
            job = GlobalScope.launch(Dispatchers.Main) {
                // Ticks once per second; iterations are skipped once the current job is no longer active
                for (i in countDown downTo 0) {
                    // A cancelled job makes delay(1000) throw, which ends the loop. This check
                    // also skips the step right after a resume once the job is inactive.
                    if (job?.isActive == true) {
                        if (i == 0) {
                            call?.onFinish()
                            job?.cancel()
                        } else {
                            call?.onTick(i)
                            delay(1000)
                        }
                    }
                }
            }
        }
    }

    /**
     * onCancel fires only while a callback is held, so repeated calls notify it once. The job is
     * cancelled either way.
     */
    fun cancelCountDown() {
        if(call != null) {
            KLog.d("tag_money_task") { "${getTaskName()}: cancel count down , countDown=$countDown , call=$call" }
            call?.onCancel()
            call = null
        }
        job?.cancel()
    }

    /**
     * A missing service or a missing selected tab counts as not selected.
     */
    private fun isVideoTabSelected() = (HomePagePluginServiceManager.instance.routerService
        .getService("/app/MainBottomBarService") as IMainBottomBarService?)?.getSelectedTab()?.let {
            it.tag == "video"
        } ?: false
}
