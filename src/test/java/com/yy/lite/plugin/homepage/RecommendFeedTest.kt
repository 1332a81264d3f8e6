/*
 * Checks the recommended feed. After start-up the feed pager holds the backend's first page of 4
 * videos, and a homepage/recommend metric has been reported. Three upward swipes from item 0 reach
 * index 3, the last item, and the next page loads the count to 8.
 */
package com.yy.lite.plugin.homepage

import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first page of the recommended feed comes from the backend and reaching its end loads the next. */
@RunWith(RobolectricTestRunner::class)
class RecommendFeedTest {
    @Test
    fun firstPageLoadsAndTheBottomLoadsMore() {
        val host = ExampleHost().start()
        host.idle(1000)
        val feed = host.findVisible("vp_home_video") as ViewPager2
        assertEquals(4, feed.adapter!!.itemCount)
        assertTrue(host.metrics.reports.any { it.metric.toString().contains("homepage/recommend") })
        repeat(3) { host.step("swipe:up") }
        host.idle(1000)
        assertEquals(8, feed.adapter!!.itemCount)
        host.stop()
    }
}
