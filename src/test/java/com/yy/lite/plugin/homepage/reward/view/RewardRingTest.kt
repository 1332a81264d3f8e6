/*
 * Logs in, checks the ring view is visible, lets 30 s of playback pass and expects the backend to
 * have recorded at least one claimed segment.
 */
package com.yy.lite.plugin.homepage.reward.view

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reward ring shows while a video plays; a filled segment sends the coin and claims it. */
@RunWith(RobolectricTestRunner::class)
class RewardRingTest {
    @Test
    fun filledSegmentClaimsItsCoin() {
        val host = ExampleHost().start()
        host.step("login")
        // The ring must already be visible right after login, before any wait.
        assertNotNull(host.findVisible("task_reward_view"))
        host.step("wait:30000")
        assertTrue(host.backend.state.ringSegments >= 1)
        host.stop()
    }
}
