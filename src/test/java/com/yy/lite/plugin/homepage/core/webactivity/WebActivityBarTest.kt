/*
 * Walks the web-activity bar through its life. After start-up it shows the spring page. A prepare
 * broadcast for 9003 brings the flash page once its countdown ends, and a terminal broadcast for
 * 9001 removes the spring page. The 14-second wait must cover the whole countdown.
 */
package com.yy.lite.plugin.homepage.core.webactivity

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The web-activity bar shows the backend's activities; a prepared one comes after its countdown, a terminated one goes. */
@RunWith(RobolectricTestRunner::class)
class WebActivityBarTest {
    @Test
    fun activitiesComeAndGoInTheBar() {
        val host = ExampleHost().start()
        host.step("wait:1000")
        assertTrue(host.screen().contains("https://act.example/h5/spring.html"))
        host.step("broadcast:prepare:9003")
        host.step("wait:14000") // the countdown runs on wall-clock time
        assertTrue(host.screen().contains("https://act.example/h5/flash.html"))
        // The spring page disappears on 9001's end, so 9001 is the activity shown since start-up.
        host.step("broadcast:terminal:9001")
        assertFalse(host.screen().contains("https://act.example/h5/spring.html"))
        host.stop()
    }
}
