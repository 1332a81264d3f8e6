/*
 * Drives a started ExampleHost through a timed wait and a tap, then checks the reward toast text
 * and the current navigation fragment; every step runs in order on the same host, which is stopped
 * at the end.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.dialog

import android.widget.TextView
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import com.yy.lite.plugin.homepage.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** 15 s on the video tab bring the extra-coins dialog; its button pays the box money and opens detail "11". */
@RunWith(RobolectricTestRunner::class)
class ExtraCoinsDialogTest {
    @Test
    fun dialogPaysBoxMoneyAndOpensMoneyMode() {
        val host = ExampleHost().start()
        // Waits 16 s, one second past the 15 s the dialog needs, so the dialog is showing before
        // the tap.
        host.step("wait:16000")
        host.step("tap:btn_entrance")
        host.step("wait:500")
        // The toast's custom view is read with `!!`, so a toast without a view throws here rather
        // than failing an assertion.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.reward_tv)
        assertEquals("+88", toast.text.toString())
        assertTrue(NavManager.getCurrentFragment() is HomeVideoDetailPage)
        host.stop()
    }
}
