/*
 * Logs in, notes today's coins and taps one entrance. It then checks the single reward dialog's
 * texts, the backend's coin count and hidden entrances, the screen, and a report line.
 */
package com.yy.lite.plugin.homepage.task.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.reward.view.CommonRewardDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The entrance row; a logged-in tap on "签到" asks click-index, pays the coin in a reward dialog, then hides it. */
@RunWith(RobolectricTestRunner::class)
class TopTaskEntranceTest {
    /**
     * Walks the fragment tree depth first, each fragment followed by all fragments of its child
     * manager, so dialogs hosted in child managers are found.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    /**
     * Collects every TextView text under a view depth first; a leaf that is not a TextView yields
     * nothing.
     */
    private fun texts(v: View): List<String> = (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
        ?: listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun signInEntrancePaysItsCoinAndHides() {
        val host = ExampleHost().start()
        host.step("wait:1000")
        host.step("login")
        val coins = host.backend.state.coinsToday
        host.step("tap:hp_layout_id_top_task_reserved2")
        // single() fails if no dialog, or more than one, is present.
        val dialog = all(host.activity.supportFragmentManager).filterIsInstance<CommonRewardDialog>().single()
        assertTrue(texts(dialog.requireView()).contains("+50金币"))
        assertTrue(host.backend.state.coinsToday >= coins + 50)
        assertTrue(host.screen().contains("宝箱") && 1 in host.backend.state.hiddenEntrances)
        assertTrue(host.reports().any { it.contains("appId=56101, process=0002") && it.contains("key1=1") })
        host.stop()
    }
}
