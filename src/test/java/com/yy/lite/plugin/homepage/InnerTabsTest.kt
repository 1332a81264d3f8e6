/*
 * Checks the inner tab pager once the backend tab list has arrived. The pager must accept swipes,
 * open on index 1 and show the "赚钱" label, and it can be moved to index 0. Turning teenager mode
 * on must turn off user input, force index 1 and remove the hp_home_tab strip from view.
 */
package com.yy.lite.plugin.homepage

import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backend's tab list turns on the "赚钱"/"热门" strip and swiping; teenager mode locks the pager on "热门". */
@RunWith(RobolectricTestRunner::class)
class InnerTabsTest {
    @Test
    fun backendTabsEnableTheStripAndTeenagerModeLocksHot() {
        val host = ExampleHost().start()
        host.idle(1000)
        val pager = host.findVisible("hp_home_tab_viewpager") as ViewPager2
        assertTrue(pager.isUserInputEnabled)
        // Opens on index 1, the same index that teenager mode later forces.
        assertEquals(1, pager.currentItem)
        assertTrue(host.screen().contains("赚钱"))
        // Set directly rather than by swipe, so this checks that nothing pulls the pager back to
        // 1.
        host.run { pager.currentItem = 0; idle(300) }
        assertEquals(0, pager.currentItem)
        host.teenagerMode.teenagerMode.value = true
        host.idle(300)
        assertFalse(pager.isUserInputEnabled)
        assertEquals(1, pager.currentItem)
        assertNull(host.findVisible("hp_home_tab"))
        host.stop()
    }
}
