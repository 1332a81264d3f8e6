/*
 * Sends the jumpToMoneyMode link twice, waiting 500 ms each time, and checks that
 * HomeVideoDetailPage is on top both times. A back-stack count of 1 after the second link shows
 * that the reopened page took the first one's place rather than stacking on it.
 */
package com.yy.lite.plugin.homepage

import com.yy.infrastructure.nav.NavManager
import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With make-money mode unlocked, the link opens the money-mode detail page; sent again while it is open, it opens it anew. */
@RunWith(RobolectricTestRunner::class)
class MoneyModeLinkTest {
    @Test
    fun unlockedModeOpensTheDetailPage() {
        val host = ExampleHost().start()
        host.step("uri:yylitemobile://HomePage/jumpToMoneyMode")
        host.step("wait:500")
        assertTrue(NavManager.getCurrentFragment() is HomeVideoDetailPage)
        host.step("uri:yylitemobile://HomePage/jumpToMoneyMode")
        host.step("wait:500")
        assertTrue(NavManager.getCurrentFragment() is HomeVideoDetailPage)
        assertEquals(1, host.activity.supportFragmentManager.backStackEntryCount)
        host.stop()
    }
}
