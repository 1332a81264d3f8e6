/*
 * Tracks which web activity entrances the home page shows, driven by three protocol messages:
 * prepare broadcasts, terminal broadcasts and info responses. A prepare broadcast, or an info
 * response with a positive status, puts an activity into a pending map and starts a countdown
 * ticker for it. A prepare broadcast also sends an info request after a short random delay. When a
 * ticker reaches its countdown and a url is known, the activity moves to the entrance map, and the
 * live data is set to that same map instance. Callbacks are registered at construction and
 * unregistered in onCleared.
 */
package com.yy.lite.plugin.homepage.core.webactivity

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.activity.proto.ActivityMessages.GetInfoReq
import com.yy.lite.activity.proto.ActivityMessages.GetInfoResp
import com.yy.lite.activity.proto.ActivityMessages.PrepareBroadcast
import com.yy.lite.activity.proto.ActivityMessages.TerminalBroadcast
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.utils.TimeTicker
import com.yy.lite.plugin.homepage.utils.TimeTickerMachine
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebActDataViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv), IYYProtocolCallBack {

    /**
     * Activities ready to show, keyed by activity id in insertion order; this exact instance is
     * what the live data holds, so observers see later changes to it.
     */
    private val mActEntranceMap: MutableMap<Long, WebActInfo> by lazy {
        LinkedHashMap<Long, WebActInfo>()
    }
    val mActEntrancesLiveData: MutableLiveData<Map<Long, WebActInfo>> by lazy {
        MutableLiveData<Map<Long, WebActInfo>>()
    }
    /**
     * Activities announced but still counting down; url stays null until a GetInfoResp supplies
     * it.
     */
    val mActPendingShowMap: MutableMap<Long, PendingWebActInfo> by lazy {
        LinkedHashMap<Long, PendingWebActInfo>()
    }
    /**
     * Tickers kept by activity id so removeActEntrance can stop a running countdown.
     */
    val mPendingActCountDown: MutableMap<Long, TimeTicker> by lazy {
        LinkedHashMap<Long, TimeTicker>()
    }

    /**
     * Sent as the platform field of each info request.
     */
    var tabId: Int = 1

    init {
        registerBroadcast()
    }

    fun registerBroadcast() {
        KLog.i(TAG) { "registerBroadcast:" }
        HomePagePluginServiceManager.instance.protocolService?.registerBroadcast(PrepareBroadcast::class.java, this)
        HomePagePluginServiceManager.instance.protocolService?.registerBroadcast(TerminalBroadcast::class.java, this)
        HomePagePluginServiceManager.instance.protocolService?.registerBroadcast(GetInfoResp::class.java, this)
    }

    fun unregisterBroadcast() {
        HomePagePluginServiceManager.instance.protocolService?.unRegisterBroadcast(PrepareBroadcast::class.java, this)
        HomePagePluginServiceManager.instance.protocolService?.unRegisterBroadcast(TerminalBroadcast::class.java, this)
        HomePagePluginServiceManager.instance.protocolService?.unRegisterBroadcast(GetInfoResp::class.java, this)
    }

    /**
     * Nothing is sent when the protocol core is null; the answer comes back through onReceive or
     * onError as a GetInfoResp.
     */
    suspend fun reqWebActInfo(activityId: Long) {
        KLog.i(TAG) { "reqWebActInfo: activityId=$activityId, tabId:$tabId" }
        HomePagePluginServiceManager.instance.routerService.yyProtocolService?.yyProtocolCore?.let {
            val req = GetInfoReq().apply {
                uid = activityId
                platform = tabId
            }
            it.send(req)
        }
    }

    /**
     * Clearing isQuerying lets a later prepare broadcast for the same activity trigger a new
     * request.
     */
    override fun onError(entProtocol: IEntProtocol?, error: EntError?) {
        KLog.d(TAG) { "onError:" }
        if (entProtocol is GetInfoResp) {
            val activities = entProtocol.activities
            if (activities != null && activities.isNotEmpty()) {
                for (respInfo in activities) {
                    if (mActPendingShowMap.containsKey(respInfo.activityId)) {
                        mActPendingShowMap[respInfo.activityId]?.isQuerying = false
                    }
                }
            }
        }
    }

    override fun onReceive(entProtocol: IEntProtocol?) {
        onHandleActEntranceInfo(entProtocol)
    }

    /**
     * The context is ignored, so both receive paths behave the same.
     */
    override fun onReceiveWithContext(entProtocol: IEntProtocol?, contextV2: EntContextV2?) {
        onHandleActEntranceInfo(entProtocol)
    }

    private fun onHandleActEntranceInfo(entProtocol: IEntProtocol?) {
        if (entProtocol is PrepareBroadcast) {
            KLog.i(TAG) { "onReceive: PrepareBroadcast：$entProtocol" }
            onRecvActPrepareBC(entProtocol.broadcastId, entProtocol.prepareTime)
        } else if (entProtocol is TerminalBroadcast) {
            KLog.i(TAG) { "onReceive: TerminalBroadcast：$entProtocol" }
            removeActEntrance(entProtocol.broadcastId)
        } else if (entProtocol is GetInfoResp) {
            KLog.i(TAG) { "onReceive: GetInfoResp：act size = ${entProtocol.activities?.size}" }
            val activities = entProtocol.activities
            if (activities != null && activities.isNotEmpty()) {
                var mapAdded = 0
                for (respInfo in activities) {
                    KLog.d(TAG) { "onReceive: GetInfoResp：${respInfo.activityId}, ${respInfo.name}, ${respInfo.status}" }
                    // An already pending activity only gains its url here; its existing ticker
                    // moves it to the entrance map when the countdown ends.
                    if (mActPendingShowMap.containsKey(respInfo.activityId)) {
                        mActPendingShowMap[respInfo.activityId]?.url = respInfo.name
                        mActPendingShowMap[respInfo.activityId]?.isQuerying = false
                    } else {
                        // A positive status is used as a countdown in seconds, e.g. status 5 gives
                        // a 5000 ms ticker. A zero or negative status shows the activity at once,
                        // unless it is already shown.
                        if (respInfo.status > 0) {
                            mActPendingShowMap[respInfo.activityId] = PendingWebActInfo(respInfo.activityId, respInfo.name, respInfo.status)
                            createCountDownTicker(respInfo.activityId, respInfo.status)
                        } else if (!mActEntranceMap.containsKey(respInfo.activityId)) {
                            mActEntranceMap[respInfo.activityId] = WebActInfo(respInfo.activityId, respInfo.name, 0)
                            mapAdded++
                        }
                    }
                }
                // Live data is set at most once per response, and only when a new entrance was
                // added.
                if (mapAdded > 0) {
                    mActEntrancesLiveData.value = mActEntranceMap
                }
            }
        }
    }

    private fun onRecvActPrepareBC(activityId: Long, actCountDownTime: Int) {
        // A repeat broadcast is ignored once a url is known or while its request is in flight;
        // otherwise the entry and its ticker are created again.
        if (mActPendingShowMap.containsKey(activityId) && (!mActPendingShowMap[activityId]?.url.isNullOrBlank() || mActPendingShowMap[activityId]?.isQuerying == true)) {
            KLog.e(TAG) { "onRecvActPrepareBC: recv repeat broadcast" }
            return
        }
        // The new entry starts with no url; the url can arrive later through a GetInfoResp.
        mActPendingShowMap[activityId] = PendingWebActInfo(activityId, null, actCountDownTime)
        createCountDownTicker(activityId, actCountDownTime)
        //如果大于1秒，且并未在请求中，则开始根据activityId请求活动具体信息，url
        val pendingInfo = mActPendingShowMap[activityId]
        // Requests for the same activity are spaced at least one second apart and never overlap.
        if (pendingInfo != null && (System.currentTimeMillis() - pendingInfo.lastReqTime) > 1_000 && !pendingInfo.isQuerying) {
            mLifecycleScope.launch(CoroutinesTask.UI) {
                // Set before the delay, so repeat broadcasts that arrive during the wait return
                // early.
                pendingInfo.isQuerying = true
                // Random.nextInt(n) yields 0 to n-1 and rejects n <= 0, hence the guard. A
                // countdown of 5 gives a delay of 0 to 4, which delay treats as milliseconds.
                val delayTime = if (actCountDownTime <= 0) 0 else Random.nextInt(actCountDownTime)
                KLog.i(TAG) { "onRecvActPrepareBC: reqWebActInfo -> delay random time $delayTime" }
                delay(delayTime.toLong())
                reqWebActInfo(activityId)
                pendingInfo.lastReqTime = System.currentTimeMillis()
            }
        }
    }

    private fun createCountDownTicker(activityId: Long, actCountDownTime: Int) {
        // The callback compares its time value with the countdown in milliseconds. Once the
        // countdown is reached, the pending entry is removed and shown only if a url is known;
        // without a url the activity is dropped.
        val ticker = TimeTicker("act_bar_unique_id_$activityId", { time: Int ->
            if (time >= actCountDownTime * 1_000) {
                val info = mActPendingShowMap.remove(activityId)
                if (info != null && !info.url.isNullOrBlank()) {
                    mActEntranceMap[activityId] = WebActInfo(activityId, info.url, 0)
                    mActEntrancesLiveData.value = mActEntranceMap
                }
            }
        }, actCountDownTime * 1_000)
        // The ticker stays in this map after it fires; only removeActEntrance takes it out.
        mPendingActCountDown[activityId] = ticker
        TimeTickerMachine.addTicker(ticker)
    }

    private fun removeActEntrance(activityId: Long) {
        // An activity still counting down is dropped with its ticker, so it never shows.
        mActPendingShowMap.remove(activityId)
        mPendingActCountDown.remove(activityId)?.let { TimeTickerMachine.removeTicker(it.uniqueId) }
        // The iterator loop removes the matching key, and observers are notified only when
        // something was actually shown.
        if (mActEntranceMap.containsKey(activityId)) {
            val iterator = mActEntranceMap.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().key == activityId) {
                    iterator.remove()
                }
            }
            mActEntrancesLiveData.value = mActEntranceMap
        }
    }

    /**
     * Unregisters the callbacks so the protocol service no longer calls into this view model after
     * it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        unregisterBroadcast()
    }

    companion object {

        private const val TAG = "WebActDataController"
    }
}
