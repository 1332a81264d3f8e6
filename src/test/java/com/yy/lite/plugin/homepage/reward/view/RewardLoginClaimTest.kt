/*
 * Waits while logged out until the ring controller has counted a fill, then taps the ring's top
 * picture. It checks that the backend then records one claimed segment, that the reward dialog
 * shows, and that the dialog's button routes to the task page URI.
 */
package com.yy.lite.plugin.homepage.reward.view

import android.view.View
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A segment filled logged out is claimed after the login the ring asks for; its dialog links to the task page. */
@RunWith(RobolectricTestRunner::class)
class RewardLoginClaimTest {
    @Test
    fun loginClaimsTheFilledSegmentInADialog() {
        val host = ExampleHost().start()
        var i = 0
        // Polls once a second for at most 40 s until nowTimes leaves 0; the loop ends silently on
        // timeout and the next assertion decides.
        while (TaskRewardController.nowTimes == 0 && i++ < 40) host.step("wait:1000")
        assertEquals(0, host.backend.state.ringSegments)
        host.findVisible("task_reward_view")!!.findViewById<View>(R.id.top_pic_rly).performClick()
        host.step("wait:1000")
        assertEquals(1, host.backend.state.ringSegments)
        assertTrue(host.screen(), host.screen().contains("运气不错！恭喜获得"))
        host.step("tap:tv_get_more_coin")
        assertEquals("yylitemobile://task/5", host.uriService.uriLiveData.value.toString())
        host.stop()
    }
}
