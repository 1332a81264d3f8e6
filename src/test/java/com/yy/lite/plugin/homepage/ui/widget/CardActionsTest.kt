/*
 * Logs in, follows and likes from the card, and checks the subscribe service, the like status
 * LiveData, the like count and the closing of the upvote animation. It then rebinds the card to
 * another video and checks that only that video's comment count reaches the text.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.yy.appbase.service.AsyncVideoExtService
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.router.SubscribeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** A signed-in user follows the anchor and likes the video from the card; the upvote animation closes within 3 s. */
@RunWith(RobolectricTestRunner::class)
class CardActionsTest {
    @Test
    fun followAndLikeReachTheHost() {
        val host = ExampleHost().start()
        host.step("login")
        // Follow is tapped before the slowdown, so it runs at normal speed.
        host.step("tap:tv_video_follow")
        // animations 10 times slower (a device's developer setting), frames on the clock: the 1 s upvote animation
        // would end after 10 s, its 3 s fallback closes it first
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 10f))
        ShadowChoreographer.setPaused(true)
        host.step("tap:iv_video_like")
        assertNotNull(host.findVisible("upvote_svga"))
        assertTrue((host.router.getService(com.yy.router.BaseRouterService.PATH_SUBSCRIBE) as SubscribeService).followed.contains(50001L))
        assertTrue(host.screen().contains("tv_video_follow  TextView  已关注"))
        val likes = (host.router.getService("/asyncvideo/AsyncVideoExtService") as AsyncVideoExtService).likeStatusLiveData.value!!
        // The like status map is keyed by video id as a string.
        assertEquals(1, likes["10001"]?.likeStatus)
        // The count is expected to be one above the 80 seen logged out in LikeLoggedOutTest.
        val screen = host.screen(); assertTrue(screen, screen.contains("tv_video_like_count  TextView  81"))
        host.step("wait:3000")
        assertNull(host.findVisible("upvote_svga"))

        // The card bound to another video shows that video's comment count, not the earlier one's.
        val count = host.findVisible("tv_video_comment_count") as TextView
        // Climbs the parent chain from the count view to the nearest HomeVideoBaseView; first()
        // fails if none encloses it.
        val card = generateSequence(count as View) { it.parent as? View }.filterIsInstance<HomeVideoBaseView>().first()
        card.setVideoInfo(SmallVideoInfo("10002", "https://cdn.example/v/10002.mp4"))
        val ext = host.router.getService("/asyncvideo/AsyncVideoExtService") as AsyncVideoExtService
        // The new video's count is set first and the old one's after, so a card still observing
        // 10001 would show 42 instead of 7.
        ext.getSyncCommentCount("10002").value = 7
        ext.getSyncCommentCount("10001").value = 42
        host.idle()
        assertEquals("7", count.text.toString())
        host.stop()
    }
}
