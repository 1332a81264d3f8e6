/*
 * Logs in, opens and closes one entrance's dialog, logs out, then taps the time box. The test
 * expects a login, a set box open time in the backend, and the coins and a countdown on screen.
 */
package com.yy.lite.plugin.homepage.task.ui

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A time-box tap while logged out is replayed after the login; the opened box counts down to its next opening. */
@RunWith(RobolectricTestRunner::class)
class TimeBoxLoginReplayTest {
    @Test
    fun loggedOutTimeBoxTapIsReplayedAfterLogin() {
        val host = ExampleHost().start()
        host.step("wait:1000")
        host.step("login")
        host.step("tap:hp_layout_id_top_task_reserved2")
        host.step("tap:close_btn")
        host.step("logout")
        // Zero means the box has not been opened yet, so the later positive value comes from the
        // replayed tap.
        assertEquals(0L, host.backend.state.timeBoxOpenAt)
        host.step("tap:hp_layout_id_top_task_time_box")
        host.step("wait:1000")
        assertTrue(host.login.isLogined && host.backend.state.timeBoxOpenAt > 0L)
        assertTrue(host.screen(), host.screen().let { it.contains("+60金币") && it.contains("距离开启9:5") })
        host.stop()
    }
}
