/*
 * Sends the jumpTop50LiveChannel link and checks that the live channels service joined a channel
 * tagged with that link name as its source. Reports with appId 51202 must carry process codes
 * 0001, 0002 and 0003 in that order, each with key1=1.
 */
package com.yy.lite.plugin.homepage

import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The top-50 channel the backend answers is joined; index events 1, 2 and 3 are reported. */
@RunWith(RobolectricTestRunner::class)
class JumpTop50LinkTest {
    @Test
    fun hotChannelIsJoined() {
        val host = ExampleHost().start()
        host.step("uri:yylitemobile://HomePage/jumpTop50LiveChannel?type=1")
        assertEquals("jumpTop50LiveChannel", host.liveChannels.joinedChannel?.from)
        val events = host.reports().filter { it.contains("appId=51202") }
        // take(4) keeps only the four characters after "process=", so whatever follows is ignored;
        // the order is the order of the reports.
        assertEquals(listOf("0001", "0002", "0003"), events.map { it.substringAfter("process=").take(4) })
        assertTrue(events.all { it.contains("key1=1") })
        host.stop()
    }
}
