/*
 * Stops the backend and asks for a LoadNew refresh of the HomePage feed, then checks that the
 * server-error text is on screen. It then restarts the backend, taps the retry button and expects
 * the feed pager to hold 4 items.
 */
package com.yy.lite.plugin.homepage

import androidx.viewpager2.widget.ViewPager2
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.appbase.service.homepage.HomePageDataRequestType
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A failed refresh shows the error state, and retry loads the feed again. */
@RunWith(RobolectricTestRunner::class)
class FeedErrorStateTest {
    @Test
    fun failedRefreshShowsErrorAndRetryLoads() {
        val host = ExampleHost().start()
        host.idle(1000)
        host.backend.server.stop()
        // Wall-clock pauses give the server time to stop, and later to start, before the next
        // request is made.
        Thread.sleep(700)
        host.homePageDataService.requests.value = HomePageDataRequest("HomePage", HomePageDataRequestType.LoadNew)
        host.idle(1000)
        assertTrue(host.screen().contains("哎呀，服务器异常"))
        host.backend.start()
        Thread.sleep(700)
        host.step("tap:hp_retry_btn")
        host.idle(1000)
        assertEquals(4, (host.findVisible("vp_home_video") as ViewPager2).adapter!!.itemCount)
        host.stop()
    }
}
