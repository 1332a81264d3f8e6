/*
 * Sends task-entrance analytics events through the CoreServices reporter. Event id 50015 covers
 * time-box and reward-dialog actions, and 56101 covers entrance shows and clicks; each action is
 * told apart by its sub-id. Only entrance shows are throttled, per entrance type, with the last
 * report times held in memory for the life of the process.
 */
package com.yy.lite.plugin.homepage.task

import com.yy.lite.core.CoreServices

object TaskEntranceStatistics {
    private var minReportIntervalMillis = 3000
    /**
     * Last accepted report time per entrance type; it is empty again after a process restart.
     */
    private val lastReportTimes = mutableMapOf<Int, Long>()

    fun reportTimeBoxShow(idle: Boolean) {
        val param = mutableMapOf<String, String>()
        // key1 is "1" for the idle time box and "2" for its stub.
        param["key1"] = if (idle) "1" else "2"
        CoreServices.instance.reporter().reportEvent("50015", "0001", extMap = param)
    }

    fun reportTimeBoxClick() {
        CoreServices.instance.reporter().reportEvent("50015", "0002")
    }

    fun reportRewardDialogShow() {
        CoreServices.instance.reporter().reportEvent("50015", "0003")
    }
    fun reportRewardDialogMoreCoinClick() {
        CoreServices.instance.reporter().reportEvent("50015", "0004")
    }
    fun reportRewardDialogClose() {
        CoreServices.instance.reporter().reportEvent("50015", "0005")
    }
    fun reportTimeBoxCountDownShow() {
        CoreServices.instance.reporter().reportEvent("50015", "0006")
    }
    fun reportTimeBoxStubClick() {
        CoreServices.instance.reporter().reportEvent("50015", "0007")
    }

    // Reports each entrance type at most once per minReportIntervalMillis.
    fun reportEntranceShow(entranceType: Int) {
        // A missing type counts as 0, so the first report for a type always passes.
        val lastTime = lastReportTimes[entranceType] ?: 0L
        // The comparison is strict, and skipped calls leave the stored time unchanged. With a
        // report at 10,000 ms, a call at 13,000 is dropped and one at 13,001 passes.
        if (System.currentTimeMillis() - lastTime > minReportIntervalMillis) {
            // Recorded before reporting, using a fresh clock read.
            lastReportTimes[entranceType] = System.currentTimeMillis()
            val param = mutableMapOf<String, String>()
            param["key1"] = entranceType.toString()
            CoreServices.instance.reporter().reportEvent("56101", "0001", extMap = param)
        }
    }

    fun reportTaskEntranceClick(entranceType: Int) {
        val param = mutableMapOf<String, String>()
        // Clicks are not throttled, so every call is reported.
        param["key1"] = entranceType.toString()
        CoreServices.instance.reporter().reportEvent("56101", "0002", extMap = param)
    }
}
