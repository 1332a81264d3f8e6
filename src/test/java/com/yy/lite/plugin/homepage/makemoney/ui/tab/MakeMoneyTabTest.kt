/*
 * Opens the money tab by deep link while logged out, then logs in, taps withdraw and sends the
 * unlock broadcast. After each step it checks label texts, the web service's last URL or the
 * latest toast. The order matters: the first label check relies on the logged-out state.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.tab

import android.widget.TextView
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The "赚钱" tab shows the coins after login, withdraw opens the income page, the unlock broadcast refreshes. */
@RunWith(RobolectricTestRunner::class)
class MakeMoneyTabTest {
    @Test
    fun tabShowsCoinsAndOpensIncomePage() {
        val host = ExampleHost().start()
        host.step("uri:yylitemobile://HomePage/GotoTabId?tabId=2&forceJump=1")
        // Local helper that looks up a visible view by id name and reads its text; it throws a
        // cast error if the view is not a TextView.
        fun text(id: String) = (host.findVisible(id) as TextView).text.toString()
        assertEquals("登录开启赚钱模式", text("hp_make_money_enter_mode_enable_tv"))
        host.step("login")
        assertEquals("总金币数12000(约1.2元)", text("hp_make_money_total_coin_tv"))
        assertEquals("进入赚钱模式", text("hp_make_money_enter_mode_enable_tv"))
        host.step("tap:hp_make_money_withdraw_tv")
        assertTrue(host.webService.lastUrl!!.contains("myIncome.html"))
        host.step("broadcast:unlock")
        assertEquals("赚钱模式已解锁，继续赚钱吧", ShadowToast.getTextOfLatestToast())
        host.stop()
    }
}
