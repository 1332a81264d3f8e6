/*
 * Sends the jumpToVideo deep link with resid 12345 and type 6, then checks the feed adapter's
 * modules. The first module's video id must be 12345, more modules must follow, and the pager must
 * sit on item 0.
 */
package com.yy.lite.plugin.homepage

import com.yy.lite.plugin.homepage.ui.adapter.HomeVideoPageAdapter
import com.yy.yylite.baseapi.data.ISmallVideo
import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The linked video comes first and the feed continues after it. */
@RunWith(RobolectricTestRunner::class)
class JumpToVideoLinkTest {
    @Test
    fun linkedVideoShowsFirst() {
        val host = ExampleHost().start()
        host.step("wait:1000") // past the 600 ms in which the presenter drops a new feed request
        host.step("uri:yylitemobile://HomePage/jumpToVideo?resid=12345&type=6")
        host.step("wait:1000")
        val pager = host.findVisible("vp_home_video") as ViewPager2
        // Modules are read from HomeVideoPageAdapter.getModules, so the cast fails if the feed
        // uses another adapter.
        val modules = (pager.adapter as HomeVideoPageAdapter).getModules()
        assertEquals("12345", (modules[0].data as ISmallVideo).getVideoId())
        // A size above 1 shows the feed carried on after the linked video rather than showing it
        // alone.
        assertTrue(modules.size > 1)
        assertEquals(0, pager.currentItem)
        host.stop()
    }
}
