/*
 * Waits five seconds on the first video so the guide appears, taps it, and checks that the live
 * controller joined channel sid 88001.
 */
package com.yy.lite.plugin.homepage.ui.fragment.guide

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On a playing video of a living anchor the guide shows; a tap joins the anchor's channel. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomGuideTest {
    @Test
    fun guideTapJoinsTheChannel() {
        val host = ExampleHost().start()
        host.step("wait:5000")
        host.step("tap:hp_join_tip")
        // A null joined channel fails the equality check rather than throwing.
        assertEquals(88001L, host.liveController.joinedChannel?.sid)
        host.stop()
    }
}
