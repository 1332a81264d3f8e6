/*
 * Swipes up six times to reach a video whose anchor is not live and waits for the guide. It checks
 * the guide's text in the screen dump, taps it, and expects the bottom bar's selected item tag to
 * be live.
 */
package com.yy.lite.plugin.homepage.ui.fragment.guide

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On a video whose anchor is not live the guide offers live shows; a tap selects the live tab. */
@RunWith(RobolectricTestRunner::class)
class LiveTabGuideTest {
    @Test
    fun guideTapSelectsTheLiveTab() {
        val host = ExampleHost().start()
        repeat(6) { host.step("swipe:up"); host.step("wait:300") }
        host.step("wait:4000")
        assertTrue(host.screen().contains("hp_join_tip  TextView  点击观看精彩直播"))
        host.step("tap:hp_join_tip")
        assertEquals("live", host.bottomBar.onItemSelectedLiveData.value?.tag)
        host.stop()
    }
}
