/*
 * Checks what one start of the example host registers: IHomePageApiService in the plug-in manager,
 * an IHomePageView on the home-page service, a detail controller factory and exactly one JS
 * factory. It also checks for a video/launch_first_frame metric report and the "热门" tab on screen.
 */
package com.yy.lite.plugin.homepage

import com.yy.appbase.service.homepage.IHomePageView
import com.yy.lite.bizapiwrapper.service.homepage.IHomePageApiService
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Start-up registers the plug-in's services with the host. */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    @Test
    fun startUpRegistersTheServicesWithTheHost() {
        val host = ExampleHost().start()
        assertNotNull(host.manager.query(IHomePageApiService::class.java))
        assertTrue(host.homePageService.homePageView is IHomePageView)
        assertNotNull(host.homePageService.detailControllerFactory.value)
        // Exactly one, so a second registration of a JS factory fails the test.
        assertEquals(1, host.jsService.factories.size)
        assertTrue(host.metrics.reports.any { it.metric.toString().contains("video/launch_first_frame") })
        assertTrue(host.screen().contains("热门"))
        host.stop()
    }
}
