/*
 * Records today's coins and taps an entrance while logged out. It then expects the tap to have led
 * to a login, with the coin count and hidden entrances unchanged.
 */
package com.yy.lite.plugin.homepage.task.ui

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Tapping a login-only entrance while logged out only asks for the login; no coin is paid. */
@RunWith(RobolectricTestRunner::class)
class EntranceLoginGateTest {
    @Test
    fun loggedOutTapAsksForLoginAndPaysNothing() {
        val host = ExampleHost().start()
        host.step("wait:1000")
        val coins = host.backend.state.coinsToday
        host.step("tap:hp_layout_id_top_task_reserved2")
        // The tap ends logged in, but it pays nothing, so the coin count must still equal the
        // snapshot.
        assertTrue(host.login.isLogined)
        assertEquals(coins, host.backend.state.coinsToday)
        assertTrue(host.backend.state.hiddenEntrances.isEmpty())
        host.stop()
    }
}
