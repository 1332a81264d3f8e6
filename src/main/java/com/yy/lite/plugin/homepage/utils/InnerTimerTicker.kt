/*
 * Pairs a TimeTicker with its start time and elapsed milliseconds; the default elapsed value is
 * computed at construction, so it is near zero when the start time is also defaulted.
 */
package com.yy.lite.plugin.homepage.utils

class InnerTimerTicker(
    val timeTicker: TimeTicker,
    val tickerStartTime: Long = System.currentTimeMillis(),
    var tickerRecvdDuration: Int = (System.currentTimeMillis() - tickerStartTime).toInt()
) {
    override fun toString(): String{
        return "InnerTimerTicker(timeTicker=$timeTicker, tickerRecvdDuration=$tickerRecvdDuration)"
    }
}
