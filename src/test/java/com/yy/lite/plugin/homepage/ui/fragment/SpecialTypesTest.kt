/*
 * Sets the quiz's unlockAfter to 1 by reflection before start and waits for one video to play
 * through. It then swipes up twelve times to reach the quiz card, answers it, and swipes once more
 * onto the laugh card.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A video played through unlocks the quiz (toast); the feed's quiz card runs the host's quiz, the laugh card hides the top views. */
@RunWith(RobolectricTestRunner::class)
class SpecialTypesTest {
    @Test
    fun unlockedQuizRunsAndLaughHidesTopViews() {
        val host = ExampleHost()
        host.backend.data.quiz.javaClass.getDeclaredField("unlockAfter").apply { isAccessible = true }.setInt(host.backend.data.quiz, 1)
        host.start()
        host.step("wait:15500")
        // showedToast checks every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("恭喜成功解锁1个答题视频，赶紧答题吧~"))
        repeat(12) { host.step("swipe:up"); host.step("wait:500") }
        host.step("press:A. 一只")
        assertTrue(host.screen().contains("回答正确"))
        host.step("swipe:up")
        // A null lookup means the top container is not visible on that card.
        assertNull(host.findVisible("hp_rl_top_container"))
        host.stop()
    }
}
