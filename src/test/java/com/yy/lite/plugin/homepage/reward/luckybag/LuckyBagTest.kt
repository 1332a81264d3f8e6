/*
 * Logs in, opens the money tab by deep link, taps the enter button and waits, then expects the
 * lucky bag view to be visible; the screen dump is the failure message.
 */
package com.yy.lite.plugin.homepage.reward.luckybag

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Entering money mode asks the lucky bag's tab status and shows the bag. */
@RunWith(RobolectricTestRunner::class)
class LuckyBagTest {
    @Test
    fun moneyModeShowsTheLuckyBag() {
        val host = ExampleHost().start()
        host.step("login")
        host.step("uri:yylitemobile://HomePage/GotoTabId?tabId=2&forceJump=1")
        host.step("wait:1000")
        host.step("tap:hp_make_money_enter_mode")
        host.step("wait:2000")
        assertNotNull(host.screen(), host.findVisible("lucky_bag_view"))
        host.stop()
    }
}
