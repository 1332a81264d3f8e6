/*
 * Collects the test thread's uncaught exceptions and starts the host in teenager mode. It then
 * swipes, detaches the home fragment, waits past the tip's delay and expects no errors.
 */
package com.yy.lite.plugin.homepage.task

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The delayed "watch videos" tip fired after the homepage's view was gone and crashed on it. Its own class:
 * no entrance position may have reached the tip groups yet (teenager mode keeps the entrance row from laying out).
 */
@RunWith(RobolectricTestRunner::class)
class TaskEntranceTipDelegateTest {
    @Test
    fun delayedTipAfterTheViewIsGoneDoesNotCrash() {
        val errors = mutableListOf<Throwable>()
        // Installed before start, so a crash in a delayed callback on this thread is recorded
        // instead of ending the test.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> errors += e }
        val host = ExampleHost().apply { teenagerMode.teenagerMode.value = true }.start()
        host.step("wait:1000")
        host.step("swipe:up")
        val fm = host.activity.supportFragmentManager
        val home = fm.findFragmentByTag("host-home")!!
        fm.beginTransaction().detach(home).commitNow()
        // Six seconds lets the delayed tip fire after the detach.
        host.step("wait:6000")
        assertTrue(errors.toString(), errors.isEmpty())
        host.stop()
    }
}
