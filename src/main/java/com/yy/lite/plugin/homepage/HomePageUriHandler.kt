/*
 * Registers the home page's deep-link handlers with the router's URI service and sends matching
 * links to the home video page, a live channel join, the home tab or the money task. init has to
 * run first: it registers five handlers and starts forwarding matching home-page URIs from the URI
 * LiveData to the listeners added here. attachHomePage and detachHomePage hold the current page. A
 * video link that arrives with no page attached is kept in pendingUri and replayed on attach, and
 * a position link with no page attached is stored in pendingPosition. The top-50 handler sends a
 * protocol request, joins the channel it returns and records that channel, and
 * JoinChannelSuccessObserver reports the join once the session ids match.
 */
package com.yy.lite.plugin.homepage

import android.net.Uri
import androidx.lifecycle.Observer
import com.yy.appbase.service.IMainBottomBarService
import com.yy.appbase.service.JoinChannel
import com.yy.appbase.service.UriHandler
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.appbase.service.homepage.HomePageDataRequestType
import com.yy.base.logger.KLog
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.bizapiwrapper.service.live.JoinChannelSuccess
import com.yy.lite.plugin.homepage.makemoney.task.TaskHelper
import com.yy.lite.plugin.homepage.statics.TemplateStatistics
import com.yy.lite.proto.live.channel.jump.JumpTop50Protocols.JumpTop50Request
import com.yy.lite.proto.live.channel.jump.JumpTop50Protocols.JumpTop50Response
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.data.ISmallVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object HomePageUriHandler {
    private var homePage: HomeVideoPage? = null
    private var pendingUri: Uri? = null
    /**
     * Only the most recent top-50 join is tracked; a second request before the first join succeeds
     * overwrites it, so only the newer one can report the join.
     */
    private var jumpTop50Channel: JumpTop50Channel? = null

    // Position requested through a GotoPosition link while no page could take it; -1 when none
    var pendingPosition: Int = -1

    /**
     * A set, so adding the same listener twice keeps one entry and it is called once per matched
     * URI.
     */
    private val mOnHomePageUriHandleListenerList by lazy { mutableSetOf<HomePageUriListener>() }

    interface HomePageUriListener {
        fun onUriMatched(uri: Uri)
    }

    private object UriChangeObserver : Observer<Uri> {
        override fun onChanged(uri: Uri?) {
            val matchedUri = uri ?: return
            val uriString = matchedUri.toString()
            // The check is case-sensitive, which is why the second substring is needed: a URI
            // containing only "homePage/zkvideo_recomm" does not contain "HomePage", so without it
            // that link would be dropped.
            if (!uriString.contains("HomePage") && !uriString.contains("homePage/zkvideo_recomm"))
                return
            for (listener in mOnHomePageUriHandleListenerList) {
                listener.onUriMatched(matchedUri)
            }
        }
    }

    /**
     * Built once, when registerUriHandler first reads it, and building it also subscribes
     * JoinChannelSuccessObserver; because a lazy value is only built once, the subscription is
     * made only once.
     */
    private val jumpTop50LiveChannel by lazy {
        val jumpTop50LiveChannelHandler = UriHandler(
            serviceName = "HomePage",
            protocolName = DeepLink.JumpTop50LiveChannel.path,
            protocolCode = DeepLink.JumpTop50LiveChannel.code
        ) { uri, post ->
            HomePagePluginServiceManager.pluginScope.launch(Dispatchers.Main) {
                // A missing or non-numeric type reaches the request and the statistics as 0, for
                // example "type=abc" makes toInt throw, runSafely returns null and getTypeOrZero
                // gives 0.
                val type = getTypeOrZero(uri)
                TemplateStatistics.reportTop50JumpRequest(type)
                KLog.i("HpUriHandler") { "match uri=$uri, jumpTop50LiveChannel type= $type" }
                val jumpTop50Request = JumpTop50Request().apply {
                    this.type = type
                }
                val result =
                    HomePagePluginServiceManager.protocolService?.sendProtocol(
                        jumpTop50Request,
                        JumpTop50Response::class.java
                    )
                KLog.i("HpUriHandler") { "jumpTop50LiveChannel result= $result" }
                // If the protocol service or the response is null, nothing is joined and no
                // response statistic is sent.
                val response = result?.resp
                if (response != null) {
                    TemplateStatistics.reportTop50JumpResponse(type)
                    val channel = JoinChannel(
                        response.topSid,
                        response.subSid,
                        "jumpTop50LiveChannel",
                        "${response.extraId}",
                        null
                    ).apply {
                        uid = response.uid
                        isLianMai = response.lianMai == 1
                        yyLiteTemplate = response.yyLiteTemplate.toInt()
                        mainStreamSizeRatio = response.mainStreamSizeRatio
                    }
                    // Recorded before the join starts, so the success observer already has the
                    // channel to compare against.
                    jumpTop50Channel = JumpTop50Channel(type, channel)
                    HomePagePluginServiceManager.liveChannelService?.joinChannel(channel)
                }
            }
        }
        HomePagePluginServiceManager.liveChannelService?.joinChannelSuccess?.observeForever(
            JoinChannelSuccessObserver
        )
        return@lazy jumpTop50LiveChannelHandler
    }

    private val jumpToVideo by lazy {
        val jumpToVideoHandler = UriHandler(
            serviceName = "HomePage",
            protocolName = DeepLink.JumpToVideo.path,
            protocolCode = DeepLink.JumpToVideo.code
        ) { uri, post ->
            if (homePage == null) {
                // Only the latest link waiting for a page is kept; a second link overwrites the
                // first, and attachHomePage replays whatever is stored.
                KLog.d("HpUriHandler") { "[jumpToVideo] : mHomePage is not init" }
                pendingUri = uri
            } else {
                launchUriNavigation(uri)
            }
        }
        return@lazy jumpToVideoHandler
    }

    private val gotoTabId by lazy {
        val gotoTabIdHandler = UriHandler(
            serviceName = "HomePage",
            protocolName = DeepLink.GotoTabId.path,
            protocolCode = DeepLink.GotoTabId.code
        ) { uri, post ->
            HomePagePluginServiceManager.pluginScope.launch(Dispatchers.Main) {
                // A missing tab id becomes 0.
                val tabId = uri.getTabId() ?: 0
                KLog.i("HpUriHandler") { "match uri, goto HomePage tabId $tabId" }
                NavManager.goBackToMain()
                val mainService =
                    HomePagePluginServiceManager.routerService?.getService("/app/MainBottomBarService") as IMainBottomBarService?
                mainService?.selectTab(HomeTabItem())
            }
        }
        return@lazy gotoTabIdHandler
    }

    private val jumpToMoneyMode by lazy {
        val jumpToMoneyModeHandler = UriHandler(
            serviceName = "HomePage",
            protocolName = DeepLink.JumpToMoneyMode.path,
            protocolCode = DeepLink.JumpToMoneyMode.code
        ) { _, _ ->
            KLog.i("tag_money_task") { " jump to make mode!!!" }
            TaskHelper.startTaskAction()
        }
        return@lazy jumpToMoneyModeHandler
    }

    /**
     * Handlers only take effect after this call, and links observed before it are not forwarded to
     * listeners.
     */
    fun init() {
        registerUriHandler()
        HomePagePluginServiceManager.routerService.yyUriService?.uriLiveData?.observeForever(
            UriChangeObserver
        )
    }

    fun addListener(listener: HomePageUriListener) {
        mOnHomePageUriHandleListenerList.add(listener)
    }

    fun removeListener(listener: HomePageUriListener) {
        mOnHomePageUriHandleListenerList.remove(listener)
    }

    private fun registerUriHandler() {
        KLog.i("HpUriHandler") { "registerUriHandler" }
        val yyUriService = HomePagePluginServiceManager.routerService.yyUriService
        // The !! throws a NullPointerException if the router has no URI service, so init fails
        // instead of silently registering nothing.
        yyUriService!!.registerUriHandlers(
            arrayOf(
                createGotoPositionHandler(),
                gotoTabId,
                jumpTop50LiveChannel,
                jumpToVideo,
                jumpToMoneyMode
            )
        )
    }

    fun attachHomePage(homepage: HomeVideoPage) {
        homePage = homepage

        // launchUriNavigation clears pendingUri, so a later attach does not replay the same link
        // again.
        pendingUri?.also {
            launchUriNavigation(it)
        }
    }

    fun detachHomePage() {
        // After detaching, video links are queued again and position links go to pendingPosition.
        homePage = null
    }

    private fun createGotoPositionHandler(): UriHandler {
        return UriHandler(
            serviceName = "HomePage",
            protocolName = DeepLink.GotoPosition.path,
            protocolCode = DeepLink.GotoPosition.code
        ) { uri, post ->
            HomePagePluginServiceManager.pluginScope.launch(Dispatchers.Main) {
                // A missing or unparseable position falls back to 0, for example "position=x"
                // fails toInt, runSafely returns null and 0 is used.
                val position = getPositionOrNull(uri) ?: 0
                KLog.i("HpUriHandler") { "match uri, goto HomePage position $position" }
                NavManager.goBackToMain()
                // The coroutine pauses 50 ms after returning to main and again after selecting the
                // home tab, so the page jump comes last in this sequence.
                delay(50)
                val mainService =
                    HomePagePluginServiceManager.routerService?.getService("/app/MainBottomBarService") as IMainBottomBarService?
                mainService?.selectTab(HomeTabItem())
                delay(50)
                // Recorded only when no page is attached, so the page's next load applies it once;
                // an attached page jumps now.
                if (homePage == null) pendingPosition = position
                homePage?.gotoPosition(position)
            }
        }
    }

    private fun launchUriNavigation(uri: Uri) {
        // Cleared right away, before the coroutine runs, so a second attach cannot start the same
        // navigation twice.
        pendingUri = null
        HomePagePluginServiceManager.pluginScope.launch(Dispatchers.Main) {
            val resId = uri.getQueryParameter("resid") ?: ""
            val type = uri.getQueryParameter("type")
            // Builds one item for the linked video: its id comes from "resid" (empty if absent)
            // and its item type from "type", defaulting to 6 when the value is missing or not a
            // number, so "type=3" gives 3 and "type=x" gives 6.
            val model = HomePageBaseModuleData(
                103258, 2023,
                itemType = try {
                    type?.toInt()
                } catch (e: Exception) {
                    null
                } ?: 6,
                moduleData = object : ISmallVideo {
                    override fun getVideoId(): String {
                        return resId
                    }
                })
            NavManager.goBackToMain()
            // The page is refreshed and then handed a list holding only the linked item.
            homePage?.refreshPage()
            homePage?.updateData(mutableListOf(model), true, true)
            (HomePagePluginServiceManager.routerService.getService("/app/MainBottomBarService") as IMainBottomBarService?)?.selectTab(
                HomeTabItem()
            )

            // After the pause, a LoadMore request is posted so more home data loads after the
            // injected item.
            delay(50)
            HomePagePluginServiceManager.homePageDataService?.dataServiceLiveData()
                ?.postValue(HomePageDataRequest("HomePage", HomePageDataRequestType.LoadMore))
        }
    }

    private fun getPositionOrNull(uri: Uri): Int? {
        return runSafely {
            uri.getQueryParameter("position")?.toInt()
        }
    }

    private fun getTypeOrZero(uri: Uri): Int {
        return runSafely {
            uri.getQueryParameter("type")?.toInt()
        } ?: 0
    }

    /**
     * Only Exception is caught, so Errors still propagate; a failure and a block that returns null
     * both yield null, which callers cannot tell apart.
     */
    fun <T> runSafely(run: () -> T?): T? {
        return try {
            val result = run()
            // Results and errors are logged under the "QuizUriHandler" tag.
            KLog.i("QuizUriHandler") { "run result: $result" }
            result
        } catch (e: Exception) {
            KLog.e("QuizUriHandler", e) { "run error" }
            null
        }
    }

    private object JoinChannelSuccessObserver : Observer<JoinChannelSuccess> {
        override fun onChanged(success: JoinChannelSuccess) {
            // A join counts only when both the top and sub session ids equal the recorded
            // channel's sid and ssid; joins of other channels leave the record in place.
            jumpTop50Channel?.joinChannel?.also { joinChannel ->
                if (success.channelInfo.topSid == joinChannel.sid && success.channelInfo.subSid == joinChannel.ssid) {
                    // Cleared after a match so the join is reported at most once.
                    val type = jumpTop50Channel?.type ?: 0
                    // Cleared before the report, so later success events for the same channel are
                    // ignored.
                    jumpTop50Channel = null
                    TemplateStatistics.reportTop50JumpJoined(type)
                }
            }
        }
    }
}
