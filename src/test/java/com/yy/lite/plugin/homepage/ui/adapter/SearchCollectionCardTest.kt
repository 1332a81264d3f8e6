/*
 * Builds the search collection view through the homepage API service, adds it to the activity's
 * container and drives its nested RecyclerViews. It checks the tile gap across a rebind, then taps
 * a tile into the detail page and checks its arguments. On the second card it taps the sixth tile
 * and then the header. Each back step returns to the card before the next tap.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.bizapiwrapper.service.homepage.IHomePageApiService
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import com.yy.lite.plugin.homepage.ui.fragment.VideoCollectionFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tile of the search-result card opens detail "10" at that video; the sixth tile and the header open the collection page. */
@RunWith(RobolectricTestRunner::class)
class SearchCollectionCardTest {
    @Test
    fun tileOpensDetailAndHeaderOpensCollection() {
        val host = ExampleHost().start()
        // runBlocking waits for the suspending factory; a null service or view fails the test at
        // once.
        val view = runBlocking { host.manager.query(IHomePageApiService::class.java)!!.getCollectionSearchView(host.activity, MainScope()) }!!
        host.activity.container.addView(view)
        host.idle(300)
        // The first matching inner list belongs to the first card.
        val tiles = host.visibleViews(view).first { host.idName(it) == "hp_search_collection_video_rv" } as RecyclerView
        // A card bound again keeps the same gap between its tiles.
        val gap = tiles.getChildAt(1).left - tiles.getChildAt(0).right
        (host.visibleViews(view).first { host.idName(it) == "search_collection_rv" } as RecyclerView).adapter!!.notifyDataSetChanged()
        host.idle(100)
        assertEquals(gap, tiles.getChildAt(1).left - tiles.getChildAt(0).right)
        tiles.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.idle(500)
        val detail = NavManager.getCurrentFragment() as HomeVideoDetailPage
        val args = detail.arguments!!
        // The arguments are read as strings in this key order; a mismatch in any of the five fails
        // this one assertion.
        assertEquals(listOf("10", "701", "3", "10002", "0"), listOf("from", "collectionId", "offset", "defaultResId", "hasMore").map { args.getString(it) })
        assertTrue(host.screen().contains("练习室的一天"))
        assertTrue(host.screen().contains("上下滑动切换合辑视频"))

        host.step("back")
        // Index 1 picks the second card's tile list.
        val secondTiles = host.visibleViews(view).filter { host.idName(it) == "hp_search_collection_video_rv" }[1] as RecyclerView
        // Scrolls first so that the holder at position 5 is laid out, because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        secondTiles.scrollToPosition(5)
        host.idle(100)
        secondTiles.findViewHolderForAdapterPosition(5)!!.itemView.performClick() // the sixth tile ("more")
        host.idle(500)
        assertEquals(702, NavManager.getCurrentFragment()!!.arguments!!.getInt("collectionId"))
        host.step("back")
        host.visibleViews(view).filter { host.idName(it) == "hp_search_collection_header" }[1].performClick()
        host.idle(500)
        assertTrue(NavManager.getCurrentFragment() is VideoCollectionFragment)
        assertEquals(702, NavManager.getCurrentFragment()!!.arguments!!.getInt("collectionId"))
        host.stop()
    }
}
