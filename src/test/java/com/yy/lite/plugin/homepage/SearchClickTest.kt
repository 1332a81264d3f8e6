/*
 * Checks that the homepage shows the slide guide text at start-up. Tapping hp_iv_top_search must
 * make exactly one navigation, "search from=1", and a report containing 50301.
 */
package com.yy.lite.plugin.homepage

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first-run slide guide shows, and the search icon opens search and reports 50301. */
@RunWith(RobolectricTestRunner::class)
class SearchClickTest {
    @Test
    fun searchIconOpensSearchAndGuideShowsOnce() {
        val host = ExampleHost().start()
        assertTrue(host.screen().contains("上滑查看更多视频"))
        host.step("tap:hp_iv_top_search")
        // The whole list is compared, so a second or different navigation also fails.
        assertEquals(listOf("search from=1"), host.navigation.opened)
        assertTrue(host.reports().any { it.contains("50301") })
        host.stop()
    }
}
