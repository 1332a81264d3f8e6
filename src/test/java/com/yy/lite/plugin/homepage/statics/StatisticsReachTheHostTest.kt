/*
 * Starts the host, waits a second, then reads the core reporter's collected reports and the host's
 * metric reports. It asserts that each expected id, one exposure key and two metric paths are
 * present.
 */
package com.yy.lite.plugin.homepage.statics

import com.yy.lite.core.CoreServices
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The homepage's reports reach the statistics hub with their ids and fields, and its metrics the host. */
@RunWith(RobolectricTestRunner::class)
class StatisticsReachTheHostTest {
    @Test
    fun reportsAndMetricsReachTheHost() {
        val host = ExampleHost().start()
        host.step("wait:1000")
        val reports = CoreServices.instance.reporter().reports
        // tab, entry, general, video exposure, task entrance
        for (id in listOf("50013", "50016", "50017", "50001", "56101")) assertTrue(id, reports.any { it.appId == id })
        // The dollar sign is escaped so that Kotlin does not read it as a string template.
        assertTrue(reports.any { it.extMap["exposurekey"] == "page-1\$10001\$example-hdid" })
        val metrics = host.metrics.reports.map { it.metric.toString() }
        assertTrue(metrics.any { "homepage/recommend" in it } && metrics.any { "video/launch_first_frame" in it })
        host.stop()
    }
}
