/*
 * Drives the homepage feed ViewPager2 through the host-facing request channels. A LoadMore data
 * request grows the feed to 8 items. A SlideNext pager op moves it to item 1 and answers through
 * its callback. Each RemoveItem request shrinks the adapter by one. The second removal comes after
 * offscreenPageLimit 1 and four swipes, which keep neighbouring page fragments alive, so index 0
 * is removed while a cached fragment sits at the old end.
 */
package com.yy.lite.plugin.homepage

import androidx.viewpager2.widget.ViewPager2
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.appbase.service.homepage.HomePageDataRequestType
import com.yy.lite.example.ExampleHost
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.data.HomePageViewPagerOpRequest
import com.yy.yylite.baseapi.data.HomePageViewPagerOpType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The host's data and pager requests act on the homepage feed. */
@RunWith(RobolectricTestRunner::class)
class HostPagingTest {
    @Test
    fun hostRequestsLoadRemoveAndSlide() {
        val host = ExampleHost().start()
        host.idle(1000)
        val feed = host.findVisible("vp_home_video") as ViewPager2
        host.homePageDataService.requests.value = HomePageDataRequest("HomePage", HomePageDataRequestType.LoadMore)
        host.idle(1000)
        // 8 is two pages of 4, the same counts RecommendFeedTest expects for the first and second
        // page.
        assertEquals(8, feed.adapter!!.itemCount)
        var moved = -1
        host.homePageService.viewPagerOps.value = HomePageViewPagerOpRequest("HomePage", HomePageViewPagerOpType.SlideNext) { moved = it }
        host.idle(300)
        // The callback is given 0, not the new index 1 that the pager reports.
        assertEquals(0, moved)
        assertEquals(1, feed.currentItem)
        val last = feed.adapter!!.itemCount - 1
        // The index is last = itemCount − 1, here 7, so 8 items become 7.
        host.homePageDataService.requests.value = HomePageDataRequest("HomePage", HomePageDataRequestType.RemoveItem, HomePageBaseModuleData(0, 6, 6), last)
        host.idle(300)
        assertEquals(7, feed.adapter!!.itemCount)
        // With the neighbouring pages kept, as a device's view cache keeps them, the last page's fragment is
        // still cached on the page before it; a removal ahead of both leaves that fragment past the end.
        feed.offscreenPageLimit = 1
        repeat(4) { host.step("swipe:up") }
        // Removing index 0 after four swipes takes the 7 items down to 6.
        host.homePageDataService.requests.value = HomePageDataRequest("HomePage", HomePageDataRequestType.RemoveItem, HomePageBaseModuleData(0, 6, 6), 0)
        host.idle(300)
        assertEquals(6, feed.adapter!!.itemCount)
        host.stop()
    }
}
