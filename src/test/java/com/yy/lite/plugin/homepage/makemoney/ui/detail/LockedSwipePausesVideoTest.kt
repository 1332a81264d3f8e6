/*
 * Opens money mode after login, locks it on the backend and refreshes the make-money info so that
 * the locked state is read. A swipe then leaves the next video PAUSED in the page's
 * SlideVideoViewModel. After the unlock broadcast, another swipe leaves it PLAYING. The same view
 * model is read both times, so both checks follow the play state of one view model's video view.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.detail

import com.yy.appbase.video.VideoPlayState
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Swiping on while money mode is locked pauses the next video, and it stays paused until the unlock. */
@RunWith(RobolectricTestRunner::class)
class LockedSwipePausesVideoTest {
    @Test
    fun lockedSwipeKeepsTheVideoPaused() {
        val host = ExampleHost().start()
        host.step("login")
        host.step("uri:yylitemobile://HomePage/jumpToMoneyMode")
        host.step("wait:2000")
        host.backend.state.lock()
        // Refreshes the info after the backend lock so that the page works from the locked state.
        MakeMoneyModeViewModel.refreshMakeMoneyInfo()
        host.step("wait:1000")
        host.step("swipe:up")
        host.step("wait:2000")
        // The view model belongs to the fragment on top, which is the money-mode page opened
        // above.
        val videos = YYViewModelProviders.of(NavManager.getCurrentFragment()!!).get(SlideVideoViewModel::class.java)
        assertEquals(VideoPlayState.PAUSED, videos.videoView?.mPlayStateLiveData?.value)
        // Once unlocked, the next video plays on.
        host.step("broadcast:unlock")
        host.step("wait:1000")
        host.step("swipe:up")
        host.step("wait:2000")
        assertEquals(VideoPlayState.PLAYING, videos.videoView?.mPlayStateLiveData?.value)
        host.stop()
    }
}
