/*
 * Logs in, locks money mode in the fake backend, then opens tab 2 through a deep link, so the tab
 * is built already locked. The countdown view id must be in the screen dump before the tap; after
 * the tap only the hint toast appears and navigation stays off the detail page.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.tab

import com.yy.infrastructure.nav.NavManager
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Tapping the enter button while money mode is locked only explains, and the countdown shows. */
@RunWith(RobolectricTestRunner::class)
class LockedEnterButtonTest {
    @Test
    fun lockedEnterButtonOnlyShowsAHint() {
        val host = ExampleHost().start()
        host.step("login")
        // The lock is set before the deep link, so the tab's first render already shows the
        // countdown.
        host.backend.state.lock()
        host.step("uri:yylitemobile://HomePage/GotoTabId?tabId=2&forceJump=1")
        assertTrue(host.screen().contains("hp_make_money_enter_mode_disable_countdown"))
        host.step("tap:hp_make_money_enter_mode")
        assertEquals("请完成任务进行加速或等待赚钱模式自动开启", ShadowToast.getTextOfLatestToast())
        assertFalse(NavManager.getCurrentFragment() is HomeVideoDetailPage)
        host.stop()
    }
}
