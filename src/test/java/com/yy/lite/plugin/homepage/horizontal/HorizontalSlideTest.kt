/*
 * Exercises a feed module that holds its own horizontal ViewPager2. The test finds that pager and
 * waits until its HorizontalSlideAdapter has more than one page. It then swipes left and checks
 * the right-swipe guide and a selected position of 1 in the HorizontalVideoGroupDataViewModel.
 * Next it scrolls the feed away and back so the module's pager is made again, looks up that
 * pager's view model, and calls loadNextPage and then loadFirstPage directly. The test checks the
 * position swiped to is selected again and a fresh first page comes back.
 */
package com.yy.lite.plugin.homepage.horizontal

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.ui.viewmodel.HorizontalVideoGroupDataViewModel
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A module's horizontal pager shows video pages, loads similar videos on its last page, and shows the right-swipe guide once. */
@RunWith(RobolectricTestRunner::class)
class HorizontalSlideTest {
    /**
     * Walks the fragment tree depth-first, each fragment followed by everything under its child
     * manager, so fragments nested at any depth are found.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun lastPageLoadsSimilarVideos() {
        val host = ExampleHost().start()
        host.idle(1000)
        val slide = host.findVisible("hp_horizontal_slide_viewpager") as ViewPager2
        assertTrue(slide.adapter is HorizontalSlideAdapter)
        // Waits a further 2 s before checking that the pager has more than its first page.
        host.idle(2000)
        assertTrue(slide.adapter!!.itemCount > 1)
        host.step("swipe:left")
        assertTrue(host.screen().contains("右滑可查看刚刚的视频哦～"))
        // Finds the HorizontalSlideFragment whose view holds this exact pager (compared by
        // identity) and gets that fragment's view model, so each pager maps to its own list;
        // first() throws if none matches.
        fun list(vp: ViewPager2) = YYViewModelProviders.of(all(host.activity.supportFragmentManager).filterIsInstance<HorizontalSlideFragment>()
            .first { it.view?.findViewById<View>(R.id.hp_horizontal_slide_viewpager) === vp }).get(HorizontalVideoGroupDataViewModel::class.java)
        assertEquals(1, list(slide).getSelectedPosition())

        // Back on a module whose page was made again, the page swiped to is selected again; its list, at its
        // end, loads its first page again.
        repeat(3) { host.step("swipe:up") }
        repeat(3) { host.step("swipe:down") }
        val again = host.findVisible("hp_horizontal_slide_viewpager") as ViewPager2
        val list = list(again)
        // Items hold either SmallVideoAnchorWork or SmallVideoInfo, whose id fields are resId and
        // resid; any other type throws on the cast.
        fun ids(items: List<HomePageBaseModuleData>?) = items?.map { (it.data as? SmallVideoAnchorWork)?.resId ?: (it.data as SmallVideoInfo).resid }
        runBlocking { list.loadNextPage() }
        // loadNextPage runs first so the list is on its last page before loadFirstPage is called.
        assertTrue(list.getPageInfo().isLastPage)
        val first = runBlocking { list.loadFirstPage() }
        // Position and ids are compared in one list so a failure shows both: position 1 kept after
        // the rebuild, and first-page ids 10001, 10002, 10009.
        assertEquals(listOf<Any?>(1, listOf("10001", "10002", "10009")), listOf<Any?>(again.currentItem, ids(first)))
        host.stop()
    }
}
