package com.yy.lite.plugin.homepage.ui.widget

import com.yy.appbase.service.AsyncVideoExtService
import com.yy.lite.example.ExampleHost
import com.yy.router.SubscribeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 20: a signed-in user follows the anchor and likes the video from the card. */
@RunWith(RobolectricTestRunner::class)
class CardActionsJobTest {
    @Test
    fun followAndLikeReachTheHost() {
        val host = ExampleHost().start()
        host.step("login")
        host.step("tap:tv_video_follow")
        host.step("tap:iv_video_like")
        assertTrue((host.router.getService(com.yy.router.BaseRouterService.PATH_SUBSCRIBE) as SubscribeService).followed.contains(50001L))
        assertTrue(host.screen().contains("tv_video_follow  TextView  已关注"))
        val likes = (host.router.getService("/asyncvideo/AsyncVideoExtService") as AsyncVideoExtService).likeStatusLiveData.value!!
        assertEquals(1, likes["10001"]?.likeStatus)
        val screen = host.screen(); assertTrue(screen, screen.contains("tv_video_like_count  TextView  81"))
        host.stop()
    }
}
