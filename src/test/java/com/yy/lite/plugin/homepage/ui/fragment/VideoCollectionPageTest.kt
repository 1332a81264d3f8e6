/*
 * Sets the collection item style AB value and opens collection 701 through the homepage API
 * service. It checks the title, the grid's span count, the item order under both sorts, the
 * end-of-list toast on scroll, and the detail page opened by the first item.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.ui.widget.BaseCommonAdapter
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.bizapiwrapper.service.homepage.IHomePageApiService
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import com.yy.lite.plugin.homepage.bean.VideoCollectionItemInfo
import com.yy.yylite.plugin.apis.AbTestApi
import com.yy.yylite.plugin.apis.SimpleAbTestApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The collection page: header, sorted pages, list style by AB, refresh/load more, an item opens detail "10". */
@RunWith(RobolectricTestRunner::class)
class VideoCollectionPageTest {
    @Test
    fun collectionPageSortsPagesAndOpensDetail() {
        val host = ExampleHost().start()
        (host.apis[AbTestApi::class.java] as SimpleAbTestApi).values["yylite_android_collection_item_style"] = "1"
        host.manager.query(IHomePageApiService::class.java)!!.gotoCollectionVideoPage(701, "homepage", null)
        host.idle(500)
        assertEquals("#小鹿的舞蹈合辑", (host.findVisible("hp_collection_title") as TextView).text.toString())
        val rv = host.findVisible("collection_rv") as RecyclerView
        assertEquals(1, (rv.layoutManager as GridLayoutManager).spanCount)
        // A lambda, so each call reads the adapter's current data after a re-sort.
        @Suppress("UNCHECKED_CAST") val items = { (rv.adapter as BaseCommonAdapter<VideoCollectionItemInfo>).data.map { it.resId } }
        assertEquals(listOf(10001L, 10002L, 10009L), items()) // overall: most played first
        host.step("tap:collection_newest")
        assertEquals(listOf(10009L, 10002L, 10001L), items())
        // Scrolling far past three items reaches the end; the toast and the unchanged size of 3
        // show that no further page was added.
        rv.scrollBy(0, 3000)
        host.idle(300)
        assertEquals("哦豁，已经到底啦~", ShadowToast.getTextOfLatestToast())
        assertEquals(3, items().size)

        rv.scrollToPosition(0)
        host.idle(100)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.idle(500)
        val detail = NavManager.getCurrentFragment() as HomeVideoDetailPage
        assertEquals("10", detail.arguments!!.getString("from"))
        // last picks the last matching description in the detail view's tree, which is expected to
        // belong to the tapped item; after the newest sort, position 0 holds 10009.
        assertEquals("新舞预告", (host.visibleViews(detail.requireView()).last { host.idName(it) == "tv_video_desc" } as TextView).text)
        host.stop()
    }
}
