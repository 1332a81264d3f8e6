/*
 * Checks that start-up leaves the live controller holding exactly one group, the pair 26 and 1,
 * and that stop() empties it. The set comparison fails on any other group.
 */
package com.yy.lite.plugin.homepage

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Once the live plug-in is ready the plug-in joins group 26/1; terminate leaves it. */
@RunWith(RobolectricTestRunner::class)
class LiveGroupJoinTest {
    @Test
    fun joinsTheWebActivityGroupAndLeavesItOnTerminate() {
        val host = ExampleHost().start()
        assertEquals(setOf(26L to 1L), host.liveController.groups)
        host.stop()
        assertTrue(host.liveController.groups.isEmpty())
    }
}
