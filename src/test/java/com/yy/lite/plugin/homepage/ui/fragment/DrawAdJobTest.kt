package com.yy.lite.plugin.homepage.ui.fragment

import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 21: a draw ad (type 9) on the feed; with no ad to show the feed moves on to the next position. */
@RunWith(RobolectricTestRunner::class)
class DrawAdJobTest {
    @Test
    fun emptyDrawAdMovesToTheNextPosition() {
        val host = ExampleHost()
        host.backend.data.videos[1].javaClass.getDeclaredField("type").apply { isAccessible = true }.setInt(host.backend.data.videos[1], 9)
        host.start()
        host.step("swipe:up")
        host.step("wait:1000")
        assertEquals(2, (host.findVisible("vp_home_video") as ViewPager2).currentItem)
        host.stop()
    }
}
