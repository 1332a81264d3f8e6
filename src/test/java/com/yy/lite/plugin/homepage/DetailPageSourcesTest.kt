/*
 * Opens the video detail page from four sources through one detail controller and checks how each
 * loads beyond the videos it was given. Each open passes the source code, the video ids and
 * extras, waits, and takes the page from NavManager. Each part ends with back, so the next open
 * starts from the caller.
 */
package com.yy.lite.plugin.homepage

import com.yy.appbase.service.AsyncVideoExtService
import com.yy.appbase.service.HostSmallVideo
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.appbase.service.homepage.HomePageDataRequestType
import com.yy.appbase.videoext.IVideoExtMsgApi
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.yylite.baseapi.data.GotoVideoDetailParam
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The detail page loads by source: author works through the profile service, recommend feed, comment mode. */
@RunWith(RobolectricTestRunner::class)
class DetailPageSourcesTest {
    @Test
    fun detailPageLoadsMoreBySource() {
        val host = ExampleHost().start()
        val controller = host.homePageService.detailControllerFactory.value!!.createHomePageDetailController()
        fun open(from: String, ids: List<String>, extra: Map<String, String> = emptyMap()): HomeVideoDetailPage {
            // Every video shares anchor id 50001L and a URL built from its id.
            controller.showHomePageDetail(GotoVideoDetailParam(from, ids.map { HostSmallVideo(it, "http://v/$it.mp4", 50001L) }, HashMap(extra)))
            host.idle(500)
            return NavManager.getCurrentFragment() as HomeVideoDetailPage
        }
        // Reads the page's current list as SmallVideoAnchorWork res ids, so the loading order is
        // visible.
        fun ids(page: HomeVideoDetailPage) = page.getViewModel()!!.getItems().map { (it as SmallVideoAnchorWork).resId }

        val works = open("1", listOf("10001", "10002"), mapOf("startNO" to "2"))
        host.step("swipe:up")
        // The profile request joins the anchor id with startNO, so 50001 and "2" give "50001@2".
        assertEquals(listOf("50001@2"), host.profile.requests)
        assertEquals(listOf("10001", "10002", "10009"), ids(works))
        host.step("swipe:up")
        // A second swipe past 10009 finds nothing more and shows the end-of-list toast.
        assertEquals("哦豁，已经到底啦~", ShadowToast.getTextOfLatestToast())
        host.step("back")

        val recommend = open("2", listOf("10001", "10002"))
        host.step("swipe:up")
        // Without extras, the page continues on from the last id it was given.
        assertEquals(listOf("10003", "10004"), ids(recommend)) // the hot list after 10002
        host.step("back")

        val shown = ArrayList<String>()
        (host.router.getService("/asyncvideo/AsyncVideoExtService") as AsyncVideoExtService).mMsgApiLiveData.value =
            object : IVideoExtMsgApi { override fun showCommentDetailDialog(commentId: String) { shown.add(commentId) } }
        open("12", listOf("10001"), mapOf("commentID" to "c-7"))
        // The comment id from the extras reaches the dialog API as soon as the page opens, with no
        // swipe.
        assertEquals(listOf("c-7"), shown)
        host.step("back")

        // A collection paged to its end still loads its first page again when the host asks.
        val collection = open("10", listOf("10001"), mapOf("collectionId" to "701", "hasMore" to "0"))
        host.homePageDataService.requests.value = HomePageDataRequest(collection.arguments!!.getString("pageTag")!!, HomePageDataRequestType.LoadNew)
        host.idle(500)
        // The request is keyed by the page's own pageTag argument. The reloaded list matches the
        // author-works result.
        assertEquals(listOf("10001", "10002", "10009"), ids(collection))
        host.stop()
    }
}
