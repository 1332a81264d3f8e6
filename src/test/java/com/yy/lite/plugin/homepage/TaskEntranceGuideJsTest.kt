/*
 * Calls JS methods through the host's js step. ui.showTaskEntranceGuide must return the expected
 * reply and make cst_top_task_tip_layout visible, while another name under ui returns null.
 */
package com.yy.lite.plugin.homepage

import org.junit.Assert.assertNull
import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** JS ui.showTaskEntranceGuide shows the welfare-entrance bubble; another name returns null. */
@RunWith(RobolectricTestRunner::class)
class TaskEntranceGuideJsTest {
    @Test
    fun bubbleShowsOverTheEntrance() {
        val host = ExampleHost().start()
        assertEquals("\"\"", host.step("js:ui.showTaskEntranceGuide"))
        assertTrue(host.findVisible("cst_top_task_tip_layout") != null)
        assertNull(host.step("js:ui.other"))
        host.stop()
    }
}
