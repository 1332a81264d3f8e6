/*
 * Drives the detail-page controller that start-up puts on the home-page service's factory, calling
 * showHomePageDetail three times. An empty video list must leave the top fragment as it was. Three
 * videos must open HomeVideoDetailPage, and its view model must hold their ids in the given order.
 * A repeat call while that page is on top must put a new page instance in its place, holding only
 * its own one video, with a single back-stack entry.
 */
package com.yy.lite.plugin.homepage

import com.yy.appbase.service.HostSmallVideo
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.yylite.baseapi.data.GotoVideoDetailParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The host opens the detail page through the controller the plug-in registered. */
@RunWith(RobolectricTestRunner::class)
class HostOpensDetailTest {
    @Test
    fun detailOpensWithTheGivenVideosInOrder() {
        val host = ExampleHost().start()
        // The factory value is read with !!, so the test fails here if start-up registered no
        // detail controller factory.
        val controller = host.homePageService.detailControllerFactory.value!!.createHomePageDetailController()
        controller.showHomePageDetail(GotoVideoDetailParam("4", emptyList()))
        host.idle(300)
        // An empty list opens nothing: after 300 ms the top fragment is still not a detail page.
        assertFalse(NavManager.getCurrentFragment() is HomeVideoDetailPage)

        val ids = listOf("10005", "10001", "10003")
        controller.showHomePageDetail(GotoVideoDetailParam("4", ids.map { HostSmallVideo(it, "http://v/$it.mp4", 50001L, desc = "video $it") }))
        host.idle(1000)
        println(host.screen())
        val page = NavManager.getCurrentFragment() as HomeVideoDetailPage
        // Ids are read back through the view model's items cast to SmallVideoAnchorWork, so the
        // order 10005, 10001, 10003 must survive the conversion from HostSmallVideo.
        assertEquals(ids, page.getViewModel()!!.getItems().map { (it as SmallVideoAnchorWork).resId })

        // Opened again while it is on top: the page is single-top, so a new one takes its place.
        controller.showHomePageDetail(GotoVideoDetailParam("4", ids.take(1).map { HostSmallVideo(it, "http://v/$it.mp4", 50001L) }))
        host.idle(1000)
        val second = NavManager.getCurrentFragment()
        assertTrue(second is HomeVideoDetailPage && second !== page)
        // The page it replaced is destroyed after the launch: the new page still has the video it was given.
        assertEquals(ids.take(1), (second as HomeVideoDetailPage).getViewModel()!!.getItems().map { (it as SmallVideoAnchorWork).resId })
        assertEquals(1, host.activity.supportFragmentManager.backStackEntryCount)
        host.stop()
    }
}
