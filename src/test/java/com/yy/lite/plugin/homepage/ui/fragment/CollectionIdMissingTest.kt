/*
 * Opens the collection page with id -1 through the homepage API service and waits. It then checks
 * that the list's status is NETWORK_ERROR and that its adapter has no items.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import com.yy.appbase.ui.widget.status.StatusRecyclerView
import com.yy.lite.bizapiwrapper.service.homepage.IHomePageApiService
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The host opens a collection with no id (-1); the page asks nothing and shows the error state. */
@RunWith(RobolectricTestRunner::class)
class CollectionIdMissingTest {
    @Test
    fun collectionWithoutIdShowsTheErrorState() {
        val host = ExampleHost().start()
        host.manager.query(IHomePageApiService::class.java)!!.gotoCollectionVideoPage(-1, "search", null)
        host.idle(500)
        val rv = host.findVisible("collection_rv") as StatusRecyclerView
        assertEquals(StatusRecyclerView.Status.NETWORK_ERROR, rv.status)
        // An empty adapter backs the claim that nothing was loaded for the id.
        assertEquals(0, rv.adapter!!.itemCount)
        host.stop()
    }
}
