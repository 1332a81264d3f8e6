/*
 * Opens money mode after login and waits 10 s, then checks that the progress bar is visible and
 * that the backend has received watched seconds. It sets the bar's maximum to 0 and draws it into
 * an offscreen bitmap, which must not throw. Last it locks the backend, refreshes the make-money
 * info and swipes, expecting a MakeMoneySpeedupDialog among the page's child fragments.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.detail

import android.graphics.Bitmap
import android.graphics.Canvas
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import com.yy.lite.plugin.homepage.makemoney.widget.MakeMoneyProgressComponent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The money-mode page shows its bar (drawn also with a maximum of 0), uploads watched seconds, and while locked a swipe brings the speed-up dialog. */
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
        // With nothing to earn the bar's maximum is 0; it still draws.
        val bar = host.findVisible("hp_make_money_progress_component") as MakeMoneyProgressComponent
        bar.setMax(0)
        // coerceAtLeast(1) keeps the bitmap size valid if the bar has no laid-out size, because
        // createBitmap rejects a zero width or height.
        bar.draw(Canvas(Bitmap.createBitmap(bar.width.coerceAtLeast(1), bar.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        host.backend.state.lock()
        MakeMoneyModeViewModel.refreshMakeMoneyInfo()
        host.step("wait:1000")
        host.step("swipe:up")
        val page = NavManager.getCurrentFragment()!!
        // The dialog is looked for only in the page's child fragment manager, so it must be shown
        // through that manager to be found.
        assertTrue(page.childFragmentManager.fragments.any { it is MakeMoneySpeedupDialog })
        host.stop()
    }
}
