/*
 * After the feed has had time to load, a GotoPosition link with position 2 moves vp_home_video to
 * item 2.
 */
package com.yy.lite.plugin.homepage

import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** GotoPosition moves the feed to position N once. */
@RunWith(RobolectricTestRunner::class)
class GotoPositionLinkTest {
    @Test
    fun feedMovesToThePosition() {
        val host = ExampleHost().start()
        host.step("wait:1000")
        host.step("uri:yylitemobile://HomePage/GotoPosition?position=2")
        assertEquals(2, (host.findVisible("vp_home_video") as ViewPager2).currentItem)
        // pendingPosition is back to -1, so the jump was used up and is not replayed later.
        assertEquals(-1, HomePageUriHandler.pendingPosition)
        host.stop()
    }
}
