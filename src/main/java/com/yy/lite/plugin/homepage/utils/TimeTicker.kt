/*
 * Holds one ticker registration for TimeTickerMachine: an id, a callback that receives elapsed
 * milliseconds, and the limit at which the machine drops it.
 */
package com.yy.lite.plugin.homepage.utils

class TimeTicker(
    val uniqueId: String,
    val onTickerCallback: (tickerTime: Int) -> Unit,
    val maxTickerTime: Int
) {

    override fun toString(): String {
        return "TimeTicker(uniqueId='$uniqueId', maxTickerTime=$maxTickerTime)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeTicker) return false
        // The callback is compared too, so two tickers with the same id and limit but different
        // lambda objects are unequal.
        return uniqueId == other.uniqueId &&
                onTickerCallback == other.onTickerCallback &&
                maxTickerTime == other.maxTickerTime
    }

    override fun hashCode(): Int {
        var result = uniqueId.hashCode()
        result = 31 * result + onTickerCallback.hashCode()
        result = 31 * result + maxTickerTime
        return result
    }


}
