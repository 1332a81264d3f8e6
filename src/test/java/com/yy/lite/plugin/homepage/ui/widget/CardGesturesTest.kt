/*
 * Logs in and double-taps the video container twice, then expects the like count to be one above
 * the logged-out 80. It then opens the comment list and turns teenager mode on, which hides the
 * follow button.
 */
package com.yy.lite.plugin.homepage.ui.widget

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Double taps on the playing video like it once; the comment button opens the host's comment list; teenager mode hides the info. */
@RunWith(RobolectricTestRunner::class)
class CardGesturesTest {
    @Test
    fun doubleTapLikesOnceCommentOpensListTeenagerHidesInfo() {
        val host = ExampleHost().start()
        host.step("wait:1000")
        host.step("login")
        host.step("doubletap:video_container")
        // Two double taps still leave a single like, so the count is 81 and not 82.
        host.step("doubletap:video_container")
        assertTrue(host.screen().contains("tv_video_like_count  TextView  81"))
        host.step("tap:iv_video_comment")
        assertTrue(host.screen().contains("全部评论"))
        host.step("teenager:on")
        assertNull(host.findVisible("tv_video_follow"))
        host.stop()
    }
}
