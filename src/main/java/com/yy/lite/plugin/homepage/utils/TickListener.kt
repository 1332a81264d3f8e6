package com.yy.lite.plugin.homepage.utils

/**
 * Implementations get timer start and stop events plus tick values as whole ints.
 */
interface TickListener {
    fun onTickDuration(seconds: Int)
    fun onTickReceived(diff: Int)
    fun onTimerStart()
    fun onTimerStop()
}
