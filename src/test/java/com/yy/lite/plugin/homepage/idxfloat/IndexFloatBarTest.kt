/*
 * Checks the index float bar built from backend configs. Before start the test adds a third config
 * with position left_top. It then waits for the right-top float page to show and polls until that
 * page has been sent its extend info. Last it removes the first config and logs in so the configs
 * are fetched again, and it compares the refresh notification's list before and after.
 */
package com.yy.lite.plugin.homepage.idxfloat

import com.yy.appbase.web.LiteWebFactory
import com.yy.lite.backend.Config
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.core.webactivity.IndexFloatController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The index float bar shows the configured pages (an item whose skip link has no http part among them),
 * and each page gets its extend info 2 s later; the list handed to observers stays as it was when configs come again.
 */
@RunWith(RobolectricTestRunner::class)
class IndexFloatBarTest {
    @Test
    fun configuredPagesShowInTheFloatBar() {
        val host = ExampleHost()
        val configs = host.backend.data.configs as MutableList<Config>
        configs.add(Config("", 3, mapOf("position" to "left_top")))
        host.start()
        host.step("wait:2500")
        assertTrue(host.screen().contains("https://act.example/float/right-top.html"))
        // The float page is picked by URL suffix from the pages the LiteWebFactory made.
        val page = (host.webService.factory as LiteWebFactory).made.first { it.url.endsWith("right-top.html") }
        // the extend info is sent from a background coroutine 2 s (wall clock) after the page is made
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 100 ms for at most 5 s because the info arrives off the test thread;
        // single() below then fails if nothing came or more than one message did.
        while (page.transmittedExtendInfo.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertTrue(page.transmittedExtendInfo.single().contains("\"position\":\"right_top\""))
        // Holds on to the list object published before the reload.
        val shown = IndexFloatController.mRefreshNotification.value!!
        configs.removeAt(0)
        host.step("login") // a login asks for the configs again
        // After one of three configs is removed the new list has 2 entries and the held list still
        // has 3. The reload therefore publishes a new list and does not change the old one in
        // place.
        assertEquals(2, IndexFloatController.mRefreshNotification.value!!.size)
        assertEquals(3, shown.size)
        host.stop()
    }
}
