/*
 * Starts the host and checks that both tab titles appear and a view model is published. It then
 * swaps in a new HomeTabFragment so that createView runs again.
 */
package com.yy.lite.plugin.homepage

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** createView gives the two-tab homepage; a new call replaces the page the view model follows. */
@RunWith(RobolectricTestRunner::class)
class HomePageViewTest {
    @Test
    fun createViewGivesTheHomepageAndANewCallReplacesIt() {
        val host = ExampleHost().start()
        assertTrue(host.screen().let { it.contains("赚钱") && it.contains("热门") })
        val first = HomePagePluginServiceManager.viewModel
        assertNotNull(first)
        // The host shows its homepage tab again: a new host page calls createView once more.
        host.activity.supportFragmentManager.beginTransaction()
            .replace(ExampleHost.HostActivity.CONTAINER_ID, ExampleHost.HomeTabFragment()).commitNow()
        host.idle(300)
        // A different, non-null view model shows that the second createView replaced the first
        // rather than reusing it.
        assertNotSame(first, HomePagePluginServiceManager.viewModel)
        assertNotNull(HomePagePluginServiceManager.viewModel)
        // The replacement page still shows both tabs.
        assertTrue(host.screen().let { it.contains("赚钱") && it.contains("热门") })
        host.stop()
    }
}
