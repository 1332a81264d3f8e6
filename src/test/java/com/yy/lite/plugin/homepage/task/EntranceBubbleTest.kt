/*
 * Starts the host and checks the bubble text is absent. It then sends the showTaskEntranceGuide JS
 * call through a host step and checks that the text is on screen.
 */
package com.yy.lite.plugin.homepage.task

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The JS guide call shows the bubble over the welfare-centre entrance. */
@RunWith(RobolectricTestRunner::class)
class EntranceBubbleTest {
    @Test
    fun jsGuideShowsTheEntranceBubble() {
        val host = ExampleHost().start()
        host.step("wait:1000")
        // The absence check comes first, which shows the bubble comes from the JS call and not
        // from startup.
        assertFalse(host.screen().contains("点这里领金币"))
        host.step("js:ui.showTaskEntranceGuide")
        assertTrue(host.screen(), host.screen().contains("点这里领金币"))
        host.stop()
    }
}
