package com.yy.lite.plugin.homepage.task

import com.yy.lite.core.CoreServices

object TaskEntranceStatistics {
    private var minReportIntervalMillis = 3000
    /**
     * Held in memory only; throttling resets when the process restarts.
     */
    private val lastReportTimes = mutableMapOf<Int, Long>()

    fun reportMoneyModeToggle(enable: Boolean) {
        val param = mutableMapOf<String, String>()
        // key1 is "1" when enabled and "2" when disabled.
        param["key1"] = if (enable) "1" else "2"
        CoreServices.instance.reporter().reportEvent("50015", "0001", extMap = param)
    }

    fun reportMoneyEvent0002() {
        CoreServices.instance.reporter().reportEvent("50015", "0002")
    }

    fun reportMoneyEvent0003() {
        CoreServices.instance.reporter().reportEvent("50015", "0003")
    }
    fun reportMoneyEvent0004() {
        CoreServices.instance.reporter().reportEvent("50015", "0004")
    }
    fun reportMoneyEvent0005() {
        CoreServices.instance.reporter().reportEvent("50015", "0005")
    }
    fun reportMoneyEvent0006() {
        CoreServices.instance.reporter().reportEvent("50015", "0006")
    }
    fun reportMoneyEvent0007() {
        CoreServices.instance.reporter().reportEvent("50015", "0007")
    }

    // Reports each key at most once per minReportIntervalMillis.
    fun reportThrottledEvent(key1: Int) {
        // A missing key counts as 0, so the first report for a key always passes.
        val lastTime = lastReportTimes[key1] ?: 0L
        // Strictly greater: a repeat exactly 3000 ms later is dropped.
        if (System.currentTimeMillis() - lastTime > minReportIntervalMillis) {
            lastReportTimes[key1] = System.currentTimeMillis()
            val param = mutableMapOf<String, String>()
            param["key1"] = key1.toString()
            CoreServices.instance.reporter().reportEvent("56101", "0001", extMap = param)
        }
    }

    fun reportTaskEntranceClick(key1: Int) {
        val param = mutableMapOf<String, String>()
        param["key1"] = key1.toString()
        CoreServices.instance.reporter().reportEvent("56101", "0002", extMap = param)
    }
}
