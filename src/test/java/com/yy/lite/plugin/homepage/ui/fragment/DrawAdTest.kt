/*
 * Sets the second backend video's type field to 9 by reflection before start, then swipes onto and
 * past the ad position. It then queues three fake ads in the ad service and swipes back and forth.
 * The checks show whether the feed moves past the ad page or stays on it, depending on whether an
 * ad can be shown.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.yy.appbase.service.EmptyAdService
import com.yy.lite.example.ExampleHost
import com.yy.middleware.ad.kinds.draw.IDrawAdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A draw ad (type 9) on the feed; with no ad to show, or one that fails to render, the feed moves on to the next position. */
@RunWith(RobolectricTestRunner::class)
class DrawAdTest {
    @Test
    fun emptyDrawAdMovesToTheNextPosition() {
        val host = ExampleHost()
        // Changed before start, so the feed loads with the ad at position 1.
        host.backend.data.videos[1].javaClass.getDeclaredField("type").apply { isAccessible = true }.setInt(host.backend.data.videos[1], 9)
        host.start()
        host.step("swipe:up")
        host.step("wait:1000")
        val feed = host.findVisible("vp_home_video") as ViewPager2
        // One swipe from position 0 lands on 2, because position 1 had no ad and was passed.
        assertEquals(2, feed.currentItem)

        // The next load gives three ads: the first is shown, the other two are pooled, and the last of them fails to render.
        (host.router.getService("/ad/AdService") as EmptyAdService).drawAds += listOf(ad(false), ad(false), ad(true))
        host.step("swipe:down")
        host.step("wait:1000")
        host.step("swipe:up")
        host.step("wait:1000")
        // Back on the ad page: the pooled ad that failed is dropped, so the page shows the other one and stays.
        host.step("swipe:down")
        host.step("wait:1000")
        assertEquals(1, feed.currentItem)
        host.stop()
    }

    /**
     * Minimal ad view in which only isRenderFail carries behaviour; the other members do nothing.
     */
    private fun ad(renderFails: Boolean) = object : IDrawAdView {
        override fun onDestroy() {}
        override fun isRenderFail() = renderFails
        override fun showOn(listener: (Int) -> Unit) {}
        override fun renderAdView(parent: ViewGroup, tabIndex: Int) {}
    }
}
