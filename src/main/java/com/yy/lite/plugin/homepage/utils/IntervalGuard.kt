package com.yy.lite.plugin.homepage.utils

/**
 * 调用本函数是否过于频繁，间隔时间小于 @see intervalMs
 */
object IntervalGuard {
    private var lastTimestamp: Long = 0
    /**
     * Returns true when called again within intervalMs of the last allowed call; only a false
     * result restarts the window. isFastRequest keeps its own timestamp.
     */
    fun checkInterval(intervalMs: Int = 1000): Boolean {
        if (System.currentTimeMillis() - lastTimestamp < intervalMs) {
            return true
        }
        lastTimestamp = System.currentTimeMillis()
        return false
    }

    private var lastTimestampAlt: Long = 0
    fun isFastRequest(intervalMs: Int = 1000): Boolean {
        if (System.currentTimeMillis() - lastTimestampAlt < intervalMs) {
            return true
        }
        lastTimestampAlt = System.currentTimeMillis()
        return false
    }
}
