/*
 * Drives registered tickers from a single repeating coroutine on the UI dispatcher. addTicker
 * stores a ticker by id and starts the loop. Each second the loop passes every ticker its elapsed
 * time, then drops tickers that have reached their limit. The loop stops once the map is empty,
 * and tickerJob is the shared handle that is replaced on each restart.
 */
package com.yy.lite.plugin.homepage.utils

import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TimeTickerMachine {

    private const val TAG = "TimeTickerMachine"

    private var tickIntervalMillis = 1000L
    private var tickerJob: Job? = null

    private val mTimerTickerHolder: ConcurrentMap<String, InnerTimerTicker> by lazy {
        ConcurrentHashMap<String, InnerTimerTicker>()
    }

    fun addTicker(timeTicker: TimeTicker) {
        KLog.i(TAG) { "join: ${timeTicker.uniqueId}" }
        // An empty id is ignored. A duplicate id keeps the first registration, but the loop still
        // restarts, so the pending one-second wait begins again.
        timeTicker.takeIf { it.uniqueId.isNotEmpty() }?.run {
            mTimerTickerHolder.putIfAbsent(uniqueId, InnerTimerTicker(this))
            refreshTicking()
        }
    }

    private fun refreshTicking() {
        if (mTimerTickerHolder.size > 0) {
            startTicking()
        } else {
            stopTicking()
        }
    }

    private fun startTicking() {
        // Cancels any running loop so only one job remains; when called from inside the job
        // itself, this cancels the finishing job just before its replacement is launched.
        if (tickerJob?.isActive == true && tickerJob?.isCompleted == false) {
            stopTicking()
        }
        // Each tick schedules the next one while tickers remain.
        tickerJob = GlobalScope.launch(CoroutinesTask.UI) {
            delay(tickIntervalMillis)
            notifyTickers()
            removeExpiredTickers()
            if (mTimerTickerHolder.size > 0) {
                startTicking()
            } else {
                stopTicking()
            }
        }
    }

    private fun stopTicking() {
        tickerJob?.cancel()
        tickerJob = null
    }

    private fun notifyTickers() {
        mTimerTickerHolder.forEach {
            // Milliseconds since the holder's tickerStartTime, cast to Int.
            it.value.tickerRecvdDuration = (System.currentTimeMillis() - it.value.tickerStartTime).toInt()
            it.value.timeTicker.onTickerCallback(it.value.tickerRecvdDuration)
        }
    }

    private fun removeExpiredTickers() {
        val iterator = mTimerTickerHolder.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Example: with maxTickerTime 3000 and 3004 elapsed, the callback already saw 3004 on
            // this tick, and the entry is removed now.
            if (next.value.tickerRecvdDuration >= next.value.timeTicker.maxTickerTime) {
                iterator.remove()
            }
        }
    }

    fun removeTicker(uniqueId: String) {
        KLog.i(TAG) { "leave: $uniqueId" }
        if (uniqueId.isNotEmpty()) {
            mTimerTickerHolder.remove(uniqueId)
        }
        refreshTicking()
    }

}
