/*
 * Drives the make-money task. After login and a switch to the video tab, a make_money_task_config
 * with the red dot and a 3-second countdown shows the red count on the money tab. The count-down
 * task from MoneyTaskManager is then started twice with different callbacks, and only the second
 * callback's calls are checked. Last, a GotoTabId link to tab 2 with forceJump shows the countdown
 * prompt, and 4 s later money mode's HomeVideoDetailPage is on top.
 */
package com.yy.lite.plugin.homepage.makemoney.task

import com.yy.infrastructure.nav.NavManager
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** make_money_task_config shows the red dot on "赚钱" and counts down into money mode; started for another callback, it starts over. */
@RunWith(RobolectricTestRunner::class)
class MoneyTaskCountDownTest {
    @Test
    fun configShowsRedDotAndCountsDownIntoMoneyMode() {
        val host = ExampleHost().start()
        host.step("login")
        host.step("bottomtab:video")
        host.step("config:make_money_task_config={\"canRedShow\":1,\"canCountDown\":1,\"countDownTime\":3}")
        assertTrue(host.findVisible("hp_money_tab_red_count") != null)
        // Started again for another callback, the countdown starts over for that one alone.
        val calls = mutableListOf<Int>()
        fun call(log: MutableList<Int>) = object : TaskContract.CountDownCall {
            override fun onTick(seconds: Int) { log.add(seconds) }
            override fun onFinish() { log.add(0) }
            override fun onCancel() {}
        }
        // The first start uses a throwaway log; 1.5 s later the second start with calls must begin
        // again from 3.
        MoneyTaskManager.getCountDownTask()!!.startCountDown(call(mutableListOf()))
        host.idle(1500)
        MoneyTaskManager.getCountDownTask()!!.startCountDown(call(calls))
        host.idle(4000)
        // 3, 2 and 1 come from onTick and 0 from onFinish; 3 is the configured countDownTime, and
        // the 4 s idle covers the whole count.
        assertEquals(listOf(3, 2, 1, 0), calls)
        host.step("uri:yylitemobile://HomePage/GotoTabId?tabId=2&forceJump=1")
        assertTrue(host.screen().contains("进入赚钱模式("))
        host.step("wait:4000")
        assertTrue(NavManager.getCurrentFragment() is HomeVideoDetailPage)
        host.stop()
    }
}
