/*
 * Sends a terminal broadcast for activity 9003, which the bar does not show at start. The spring
 * activity page must still be on screen afterwards.
 */
package com.yy.lite.plugin.homepage.core.webactivity

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An end broadcast for an activity the bar does not show changes nothing. */
@RunWith(RobolectricTestRunner::class)
class StrayTerminalBroadcastTest {
    @Test
    fun endOfAnActivityNotShownLeavesTheBarAlone() {
        val host = ExampleHost().start()
        host.step("broadcast:terminal:9003")
        assertTrue(host.screen().contains("https://act.example/h5/spring.html"))
        host.stop()
    }
}
