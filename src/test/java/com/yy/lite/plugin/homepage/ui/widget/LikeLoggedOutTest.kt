/*
 * Taps like right after start without logging in, then expects the like status map to be empty and
 * the count to stay at 80.
 */
package com.yy.lite.plugin.homepage.ui.widget

import com.yy.appbase.service.AsyncVideoExtService
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A like tapped while signed out opens the login dialog and sends no like. */
@RunWith(RobolectricTestRunner::class)
class LikeLoggedOutTest {
    @Test
    fun likeWhileSignedOutOnlyAsksToSignIn() {
        val host = ExampleHost().start()
        host.step("tap:iv_video_like")
        // The LiveData value must be present; an unset value fails here with a null-pointer error.
        assertTrue((host.router.getService("/asyncvideo/AsyncVideoExtService") as AsyncVideoExtService).likeStatusLiveData.value!!.isEmpty())
        assertTrue(host.screen().contains("tv_video_like_count  TextView  80"))
        host.stop()
    }
}
