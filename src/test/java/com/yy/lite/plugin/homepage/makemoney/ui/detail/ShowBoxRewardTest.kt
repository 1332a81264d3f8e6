/*
 * Sets the backend state to 61 watched seconds and two claimed milestones before opening money
 * mode, then checks the show-box dialog title and taps its reward button. After that,
 * EmptyAdService must have shown one reward video, and the coins recorded for today must be 100.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.detail

import android.widget.TextView
import com.yy.appbase.service.EmptyAdService
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Past a minute of watching, the show box offers extra coins; its reward ad is paid through the ad report. */
@RunWith(RobolectricTestRunner::class)
class ShowBoxRewardTest {
    @Test
    fun showBoxAdPaysTheExtraCoins() {
        val host = ExampleHost().start()
        host.step("login")
        host.backend.state.progressSeconds = 61
        host.backend.state.claimedMilestones = 2
        host.step("uri:yylitemobile://HomePage/jumpToMoneyMode")
        host.step("wait:2000")
        assertEquals("恭喜获得额外金币", (host.findVisible("tv_dialog_title") as TextView).text.toString())
        host.step("tap:tv_dialog_reward_btn")
        host.step("wait:1000")
        assertEquals(1, (host.router.getService("/ad/AdService") as EmptyAdService).rewardVideoShows)
        // 100 is the backend's coin total for today once the ad report has been handled.
        assertEquals(100, host.backend.state.coinsToday)
        host.stop()
    }
}
