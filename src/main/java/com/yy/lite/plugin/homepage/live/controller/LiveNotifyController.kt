/*
 * Listens for live-start broadcasts from the protocol service and, unless the user is already in a
 * live channel, shows a dialog carrying the data needed to join the announced channel. start()
 * must be called first, since it registers this controller for LiveNotifyBroadcast. After that,
 * onReceive filters incoming protocols to that type and hands them to showLiveNotify, which packs
 * them into LiveNotifyJoinData.
 */
package com.yy.lite.plugin.homepage.live.controller

import com.yy.appbase.service.IVideoLiveService
import com.yy.appbase.service.IYYLIteProtocolCoreService
import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.appbase.service.JoinChannel
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.live.ui.LiveNotifyDialogFragment
import com.yy.lite.video.watch.LiveNotifyProtocols
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2

/**
 * 开播提醒
 */
class LiveNotifyController : IYYProtocolCallBack {
    companion object {
        private const val TAG = "LiveNotifyController"
    }

    /**
     * Looked up from the router on first use; if the lookup yields null, registration silently
     * does nothing.
     */
    private val yypService: IYYLIteProtocolCoreService? by lazy {
        HomePagePluginServiceManager.routerService
            .getService("/app/YYLiteProtocolService") as IYYLIteProtocolCoreService?
    }

    private val liveService: IVideoLiveService? by lazy {
        HomePagePluginServiceManager.routerService
            .getService("/live/LiveController") as IVideoLiveService?
    }


    fun start() {
        KLog.i(TAG) { "init" }
        registerProtocolCallback()
    }

    private fun registerProtocolCallback() {
        KLog.i(TAG) { "registerBroadcast:" }
        yypService?.registerBroadcast(LiveNotifyProtocols.LiveNotifyBroadcast::class.java, this)
    }

    override fun onError(entProtocol: IEntProtocol?, error: EntError?) {
        if ((entProtocol is LiveNotifyProtocols.LiveNotifyBroadcast)) {
            KLog.i(TAG) { "onError: $entProtocol,$error" }
        }
    }

    /**
     * Deliveries with context are ignored; the broadcast is handled only through onReceive.
     */
    override fun onReceiveWithContext(entProtocol: IEntProtocol?, contextV2: EntContextV2?) {

    }

    override fun onReceive(entProtocol: IEntProtocol?) {
        if ((entProtocol is LiveNotifyProtocols.LiveNotifyBroadcast)) {
            KLog.i(TAG) { "onReceive: $entProtocol" }
            showLiveNotify(entProtocol)
        }
    }

    private fun showLiveNotify(broadcast: LiveNotifyProtocols.LiveNotifyBroadcast) {
        KLog.i(TAG) { "[showLiveNotify] liveService:$liveService" }

        // A null liveService makes this comparison false, so the dialog can still appear when the
        // live service is unavailable.
        if (liveService?.isInLiveChannel == true) {
            KLog.i(TAG) { "showLiveNotify 在频道内，不显示开播通知" }
            return
        }

        // Only type 0 leads to a dialog; any other type is dropped without logging.
        if (broadcast.type == 0) {
            val joinChannel = JoinChannel().apply {
                sid = broadcast.sid
                ssid = broadcast.ssid
                from = "LiveNotifyController"
                templateId = broadcast.templateId.toString()
                yyLiteTemplate = broadcast.yyLiteTemplate.toInt()
                // Only a lianMai value of exactly 1 sets the flag; 0, 2 or any other value gives
                // false.
                isLianMai = broadcast.lianMai == 1
                mainStreamSizeRatio = broadcast.mainStreamSizeRatio
            }
            val joinData = LiveNotifyJoinData(
                broadcast.uid, broadcast.avatar, broadcast.title, broadcast.desc,
                joinChannel
            )
            LiveNotifyDialogFragment.show(joinData)
        }
    }
}
