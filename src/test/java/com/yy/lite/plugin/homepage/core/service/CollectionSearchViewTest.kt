/*
 * Asks the plug-in's IHomePageApiService for the collection search view, adds it to the activity's
 * container and reads the play-name headers it shows. It then asks the service to open collection
 * 702 and checks that VideoCollectionFragment is on top with that collection's title. The h2000dp
 * qualifier gives a tall screen, so all three headers can be laid out and counted as visible.
 */
package com.yy.lite.plugin.homepage.core.service

import com.yy.infrastructure.nav.NavManager
import com.yy.lite.bizapiwrapper.service.homepage.IHomePageApiService
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.ui.fragment.VideoCollectionFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The host asks the API service for the search-result collection view, then opens a collection. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CollectionSearchViewTest {
    @Test
    fun searchViewShowsTheBackendsCollectionsAndOpensOne() {
        val host = ExampleHost().start()
        val api = host.manager.query(IHomePageApiService::class.java)!!
        // getCollectionSearchView is a suspend call, so it is run inside runBlocking with a
        // MainScope passed in; the !! fails the test on a null view.
        val view = runBlocking { api.getCollectionSearchView(host.activity, MainScope()) }!!
        host.activity.container.addView(view)
        host.idle(300)
        // Keeps only TextViews whose id name is hp_search_collection_header_play_name, in the
        // order the views are visited, and takes their text.
        val names = host.visibleViews(view).mapNotNull { v -> (v as? android.widget.TextView)?.text?.toString()?.takeIf { host.idName(v) == "hp_search_collection_header_play_name" } }
        assertEquals(listOf("#小鹿的舞蹈合辑", "#阿强家常菜", "#旅行的猫·云南"), names)

        // 702 is expected to open the second collection, whose title is checked below.
        api.gotoCollectionVideoPage(702, "search", null)
        host.idle(500)
        assertTrue(NavManager.getCurrentFragment() is VideoCollectionFragment)
        assertEquals("#阿强家常菜", (host.findVisible("hp_collection_title") as android.widget.TextView).text.toString())
        host.stop()
    }
}
