package com.yy.lite.plugin.homepage.reward.luckybag

import android.view.View
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 31: a filled segment logged out is refused; tapping the bag logs in and replays the claim; the full bag opens through its ad. */
@RunWith(RobolectricTestRunner::class)
class LuckyBagOpenJobTest {
    @Test
    fun replayedClaimFillsTheBagAndItsAdOpensIt() {
        val host = ExampleHost().start()
        host.backend.state.luckyRestTimes = 1
        host.step("uri:yylitemobile://HomePage/jumpToMoneyMode")
        var i = 0
        while (ShadowToast.getTextOfLatestToast() != "金币领取失败" && i++ < 60) host.step("wait:1000")
        assertEquals(1, host.backend.state.luckyRestTimes)
        val topPic = { host.findVisible("lucky_bag_view")!!.findViewById<View>(R.id.top_pic_rly) }
        val shows = { text: String -> i = 0; while (!host.screen().contains(text) && i++ < 20) host.step("wait:200"); host.screen().contains(text) }
        topPic().performClick()
        assertTrue(shows("福袋已满，点击开启福袋"))
        assertEquals(0, host.backend.state.luckyRestTimes)
        topPic().performClick()
        host.step("wait:500")
        host.step("tap:tv_get_more_coin")
        assertTrue(shows("再完成3次视频任务，开启下一轮福袋"))
        assertEquals(1, host.backend.state.luckyBags)
        host.stop()
    }
}
