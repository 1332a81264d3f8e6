/*
 * Drives the homepage host through a wait and an upward swipe. It then sends a GotoPosition link
 * whose position "2x" fails number parsing.
 */
package com.yy.lite.plugin.homepage

import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A non-numeric position is caught and falls back to the first video. */
@RunWith(RobolectricTestRunner::class)
class BadPositionLinkTest {
    @Test
    fun nonNumericPositionGoesToTheFirstVideo() {
        val host = ExampleHost().start()
        host.step("wait:1000")
        host.step("swipe:up")
        host.step("uri:yylitemobile://HomePage/GotoPosition?position=2x")
        // Item 0 of vp_home_video is the fallback. The earlier swipe keeps this from passing
        // merely because the feed never moved.
        assertEquals(0, (host.findVisible("vp_home_video") as ViewPager2).currentItem)
        host.stop()
    }
}
