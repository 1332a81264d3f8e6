/*
 * Starts the host and waits two seconds. It then checks the screen dump for the first card's
 * description, the metrics for a successful launch_first_frame, and the reports for an exposure
 * line carrying key9=10001.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first card of the feed shows its details, plays to its first frame and reports its exposure. */
@RunWith(RobolectricTestRunner::class)
class VideoCardTest {
    @Test
    fun firstCardPlaysAndReportsExposure() {
        val host = ExampleHost().start()
        host.step("wait:2000")
        assertTrue(host.screen().contains("tv_video_desc  TextView  第一支舞"))
        assertTrue(host.metrics.reports.any { it.kind == "success" && it.metric.name == "launch_first_frame" })
        assertTrue(host.reports().any { it.startsWith("StatsReport(appId=50001, process=0002") && it.contains("key9=10001") })
        host.stop()
    }
}
