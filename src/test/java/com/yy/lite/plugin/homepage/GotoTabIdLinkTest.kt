/*
 * Sends two GotoTabId links to the home tab pager and reads its current item after each.
 */
package com.yy.lite.plugin.homepage

import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An unknown tab id leaves the feed; tabId=2 with forceJump=1 opens the make-money tab. */
@RunWith(RobolectricTestRunner::class)
class GotoTabIdLinkTest {
    @Test
    fun innerTabSwitchesOnForcedJump() {
        val host = ExampleHost().start()
        host.step("uri:yylitemobile://HomePage/GotoTabId?tabId=9&forceJump=1")
        // tabId 9 matches no tab, so the pager stays on item 1, the feed.
        assertEquals(1, (host.findVisible("hp_home_tab_viewpager") as ViewPager2).currentItem)
        host.step("uri:yylitemobile://HomePage/GotoTabId?tabId=2&forceJump=1")
        assertEquals(0, (host.findVisible("hp_home_tab_viewpager") as ViewPager2).currentItem)
        // The make-money tab's scroll view is on screen, not just selected in the pager.
        assertTrue(host.findVisible("hp_make_money_tab_scroll_view") != null)
        host.stop()
    }
}
