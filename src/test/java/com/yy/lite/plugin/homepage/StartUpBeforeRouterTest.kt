/*
 * Calls PluginEntryPoint.INSTANCE.initialize with a bare PluginManager before any host exists and
 * expects a RuntimeException. A normal ExampleHost start afterwards must still register
 * IHomePageApiService and show the "热门" tab. The failed call must therefore leave nothing behind
 * that stops the later start.
 */
package com.yy.lite.plugin.homepage

import com.yy.android.small.pluginbase.PluginManager
import com.yy.lite.bizapiwrapper.service.homepage.IHomePageApiService
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A start before the host has registered its router throws; the later call starts from scratch. */
@RunWith(RobolectricTestRunner::class)
class StartUpBeforeRouterTest {
    @Test
    fun startBeforeTheRouterThrowsAndALaterStartWorks() {
        assertThrows(RuntimeException::class.java) { PluginEntryPoint.INSTANCE.initialize(PluginManager()) }
        val host = ExampleHost().start()
        assertNotNull(host.manager.query(IHomePageApiService::class.java))
        assertTrue(host.screen().contains("热门"))
        host.stop()
    }
}
