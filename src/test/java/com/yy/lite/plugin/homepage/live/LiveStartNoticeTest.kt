/*
 * Sends a live-start broadcast and checks that its notice appears with its title. Tapping the join
 * button must join channel sid 88003. Reports with appId 56501 must carry process 0001 and then
 * 0003, once each, and the notice must be gone after 7 s.
 */
package com.yy.lite.plugin.homepage.live

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A live-start broadcast shows the notice; "join" joins the channel and is counted once (56501). */
@RunWith(RobolectricTestRunner::class)
class LiveStartNoticeTest {
    @Test
    fun noticeJoinsTheChannel() {
        val host = ExampleHost().start()
        host.step("broadcast:live")
        assertTrue(host.screen().contains("云南徒步"))
        host.step("tap:hp_live_notify_join_btn")
        assertEquals(88003L, host.liveController.joinedChannel?.sid)
        assertEquals(listOf("0001", "0003"), host.reports().filter { it.startsWith("StatsReport(appId=56501") }
            .map { it.substringAfter("process=").substringBefore(',') })
        host.step("wait:7000")
        assertTrue(!host.screen().contains("云南徒步"))
        host.stop()
    }
}
