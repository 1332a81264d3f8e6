package com.yy.lite.plugin.homepage.makemoney.ui.detail

import com.yy.infrastructure.nav.NavManager
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 30: the money-mode page shows its bar, uploads watched seconds, and while locked a swipe brings the speed-up dialog. */
@RunWith(RobolectricTestRunner::class)
class MoneyModePageTest {
    @Test
    fun pageCountsWatchTimeAndShowsSpeedupWhenLocked() {
        val host = ExampleHost().start()
        host.step("login")
        host.step("uri:yylitemobile://HomePage/jumpToMoneyMode")
        host.step("wait:10000")
        assertTrue(host.findVisible("hp_make_money_progress_component") != null)
        assertTrue(host.backend.state.progressSeconds > 0)
        host.backend.state.lock()
        MakeMoneyModeViewModel.refreshMakeMoneyInfo()
        host.step("wait:1000")
        host.step("swipe:up")
        val page = NavManager.getCurrentFragment()!!
        assertTrue(page.childFragmentManager.fragments.any { it is MakeMoneySpeedupDialog })
        host.stop()
    }
}
