/*
 * Registers a listener on HomePageUriHandler and checks the DeepLink codes. It then sends one link
 * with a non-HomePage host and one with HomePage, collecting whatever reaches onUriMatched.
 */
package com.yy.lite.plugin.homepage

import android.net.Uri
import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The five "HomePage" handlers are registered, and links naming HomePage reach the listeners. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkDispatchTest {
    @Test
    fun homePageLinksReachTheListeners() {
        val host = ExampleHost().start()
        val got = ArrayList<Uri>()
        HomePageUriHandler.addListener(object : HomePageUriHandler.HomePageUriListener {
            override fun onUriMatched(uri: Uri) { got.add(uri) }
        })
        // The codes must run from 55000 to 55004 in declaration order, one per DeepLink value.
        assertEquals((55000..55004).toList(), DeepLink.values().map { it.code })
        host.step("uri:yylitemobile://Other/GotoTabId?tabId=2&forceJump=1")
        host.step("uri:yylitemobile://HomePage/GotoTabId?tabId=2&forceJump=1")
        // Only the HomePage link arrives, once and unchanged, so the Other link was filtered out
        // by its host.
        assertEquals(listOf("yylitemobile://HomePage/GotoTabId?tabId=2&forceJump=1"), got.map { it.toString() })
        assertEquals(0, (host.findVisible("hp_home_tab_viewpager") as ViewPager2).currentItem)
        host.stop()
    }
}
