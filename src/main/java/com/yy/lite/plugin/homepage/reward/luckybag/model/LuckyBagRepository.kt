/*
 * Sends bonus-reward protocol requests and routes the replies and errors back to whoever asked.
 * Each request method stores its callback in a field and then sends the request. onReceive picks
 * the stored callback by the reply's class, and tab status replies are also published through
 * tabStatusLiveData. registerBroadcasts subscribes the repository to the three reply classes, and
 * unregisterBroadcasts removes the same three. onError handles only this protocol's max type and
 * maps the min type to a fallback status or a null bonus result.
 */
package com.yy.lite.plugin.homepage.reward.luckybag.model

import androidx.lifecycle.MutableLiveData

import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.appbase.service.IYYProtocolService
import com.yy.appbase.ui.widget.IActVideoAPI
import com.yy.base.logger.KLog
import com.yy.base.yyprotocol.Uint32
import com.yy.lite.activity.proto.BonusRewardProtocol
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2

class LuckyBagRepository : IYYProtocolCallBack {
    companion object {
        /**
         * onError ignores any failed protocol whose max type differs from this value.
         */
        private val LUCKY_BAG_MAX_TYPE = Uint32(0x1BDE) //7134
        private val TAB_STATUS_MIN_TYPE = Uint32(1)
        /**
         * These two min types decide which callback onError notifies; a failed clean request
         * matches neither, so no clean callback is made.
         */
        private val BONUS_MIN_TYPE = Uint32(3)
    }

    interface StatusCallback {
        fun onTaskStatus(status: IActVideoAPI.TaskStatus)
    }

    interface BonusCallback {
        fun onBonusResult(result: BonusRewardProtocol.BonusRewardResponse?)
    }

    interface CleanCallback {
        fun onCleanResult(result: Int)
    }

    /**
     * If this is null, every register and send call below does nothing through the safe calls, and
     * no callback ever fires.
     */
    private val protocolService: IYYProtocolService? =
        HomePagePluginServiceManager.instance.routerService.yyProtocolService
    val tabStatusLiveData = MutableLiveData<BonusRewardProtocol.RewardInfo>()
    /**
     * Each field is overwritten by the next request of its kind and is never set back to null, so
     * only the latest caller hears the reply.
     */
    private var statusCallback: StatusCallback? = null
    private var bonusCallback: BonusCallback? = null
    private var cleanCallback: CleanCallback? = null

    fun registerBroadcasts() {
        protocolService?.registerBroadcast(BonusRewardProtocol.RewardInfo::class.java, this)
        protocolService?.registerBroadcast(BonusRewardProtocol.BonusRewardResponse::class.java, this)
        protocolService?.registerBroadcast(BonusRewardProtocol.CleanBonusResp::class.java, this)
    }

    fun unregisterBroadcasts() {
        protocolService?.unRegisterBroadcast(BonusRewardProtocol.RewardInfo::class.java, this)
        protocolService?.unRegisterBroadcast(
            BonusRewardProtocol.BonusRewardResponse::class.java,
            this
        )
        protocolService?.unRegisterBroadcast(BonusRewardProtocol.CleanBonusResp::class.java, this)
    }

    fun requestTabStatus(callback: StatusCallback?) {
        KLog.i("LuckyBagRepo") { "reqTaskStatus req" }
        // The callback is stored before sending, so it is in place when the reply is dispatched.
        statusCallback = callback
        val req = BonusRewardProtocol.TabStatusReq()
        protocolService?.yyProtocolCore?.send(req)
    }

    fun requestTaskBonus(times: Int, taskBonusCallback: BonusCallback) {
        KLog.i("LuckyBagRepo") { "getTaskReward: send req, times = $times" }
        bonusCallback = taskBonusCallback
        val req = BonusRewardProtocol.GetBonusReq()
        req.times = times
        protocolService?.yyProtocolCore?.send(req)
    }

    fun requestLuckyBagClean(luckyBagCleanCallback: CleanCallback) {
        this.cleanCallback = luckyBagCleanCallback
        val req = BonusRewardProtocol.CleanBonusReq()
        protocolService?.yyProtocolCore?.send(req)
    }

    override fun onReceive(entProtocol: IEntProtocol?) {
        when (entProtocol) {
            is BonusRewardProtocol.RewardInfo -> {
                // Assigning value directly requires this callback to run on the main thread.
                tabStatusLiveData.value = entProtocol
                KLog.i("LuckyBagRepo") { "WatchVideoMoneyTabStatusResp  ${tabStatusLiveData.value}" }
                // The raw status is wrapped in a TaskStatus for the caller.
                statusCallback?.onTaskStatus(IActVideoAPI.TaskStatus(entProtocol.status))
            }

            is BonusRewardProtocol.BonusRewardResponse -> {
                KLog.i("LuckyBagRepo") { "GetBonusResp entProtocol---> $entProtocol" }
                bonusCallback?.onBonusResult(entProtocol)
            }

            is BonusRewardProtocol.CleanBonusResp -> {
                KLog.i("LuckyBagRepo") { "CleanMoneyTabGetBonusResp entProtocol---> $entProtocol" }
                cleanCallback?.onCleanResult(entProtocol.result)
            }
        }
    }

    /**
     * Replies that carry a context are ignored.
     */
    override fun onReceiveWithContext(entProtocol: IEntProtocol?, context: EntContextV2?) {
    }

    override fun onError(entProtocol: IEntProtocol?, error: EntError?) {
        // A null protocol gives a null max type, which never equals the constant, so it also
        // returns here.
        if (entProtocol?.maxType != LUCKY_BAG_MAX_TYPE) return

        KLog.i("LuckyBagRepo") {
            "onError maxType:${entProtocol?.maxType},minType ${entProtocol?.minType}"
        }
        when (entProtocol?.minType) {
            // A failed tab status request is reported as status 0.
            TAB_STATUS_MIN_TYPE -> statusCallback?.onTaskStatus(IActVideoAPI.TaskStatus(0))
            // A null result tells the bonus caller that the request failed.
            BONUS_MIN_TYPE -> bonusCallback?.onBonusResult(null)
        }
    }

}
