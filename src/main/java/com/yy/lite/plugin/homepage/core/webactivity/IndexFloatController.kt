/*
 * Singleton that fetches config entries over the protocol service and publishes them as LiveData.
 * Callers trigger requestIndexFloatData, which sends a ConfigsReq. The ConfigsResp broadcast
 * arrives through onReceive, and a successful one replaces configList. publishConfigList then
 * posts a copy to mRefreshNotification. The broadcast listener is registered once, on first access
 * to the object.
 */
package com.yy.lite.plugin.homepage.core.webactivity

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.base.logger.KLog
import com.yy.lite.config.proto.ConfigMessages
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2

object IndexFloatController : IYYProtocolCallBack {
    /**
     * Cleared and refilled on each successful response; the configs getter returns this same
     * mutable list, not a copy.
     */
    private val configList: MutableList<IndexFloatData> = ArrayList()
    val mRefreshNotification by lazy { MutableLiveData<List<IndexFloatData>>() }
    private var lastRequestTime: Long = 0L

    /**
     * Registration happens only here; if protocolService is null at this moment, no broadcast
     * listener is ever registered.
     */
    init {
        registerCallback()
    }

    val configs
        get() = configList

    private fun registerCallback() {
        KLog.i("IndexFloatController") { "registerBroadcast:" }
        HomePagePluginServiceManager.protocolService?.registerBroadcast(ConfigMessages.ConfigsResp::class.java, this)
    }

    /**
     * 请求响应的操作位 返回数据
     */
    fun requestIndexFloatData() {
        KLog.i("IndexFloatController") { "reqIndexFloatData:" }
        // 防止协议连续请求
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            KLog.i("IndexFloatController") { "reqIndexFloatData: fast requests in 1000ms, abort !" }
            return
        }
        // Stamped before sending, so the throttle applies even when a null service means nothing
        // is actually sent.
        lastRequestTime = System.currentTimeMillis()
        val req = ConfigMessages.ConfigsReq()
        HomePagePluginServiceManager.routerService.yyProtocolService?.yyProtocolCore?.send(req)
    }

    override fun onError(entProtocol: IEntProtocol?, error: EntError?) {
        KLog.e("IndexFloatController") { "onError: $entProtocol, $error" }
    }

    override fun onReceive(entProtocol: IEntProtocol?) {
        if (entProtocol is ConfigMessages.ConfigsResp) {
            onParseData(entProtocol)
        }
    }

    private fun onParseData(resp: ConfigMessages.ConfigsResp) {
        KLog.i("IndexFloatController") { "ConfigsResp.onParseData: $resp" }
        // A non-zero code is ignored; the previous list and LiveData value stay as they were.
        if (resp.code == 0) {
            handleData(resp.configs)
        }
    }

    private fun handleData(configs: Array<ConfigMessages.Config?>?) {
        KLog.i("IndexFloatController") { "onHandleData: before mIdxFloatConfigList=$configList" }
        // Cleared first, so a null configs array leaves an empty list, and that empty list is
        // still published.
        configList.clear()
        configs?.forEach {
            // Version becomes bizType, key becomes skipLink and attributes becomes extendInfo; a
            // null entry yields an instance with all fields null.
            configList.add(IndexFloatData(it?.version, it?.key, it?.attributes))
        }
        KLog.i("IndexFloatController") { "onHandleData: after mMutableList=$configList" }
        publishConfigList()
    }

    private fun publishConfigList() {
        // postValue works from any thread; several posts before delivery collapse into the latest
        // one. A copy is posted, so observers never see the list a later response refills.
        mRefreshNotification.postValue(ArrayList(configList))
    }

    /**
     * Context-carrying deliveries are ignored; only onReceive feeds the list.
     */
    override fun onReceiveWithContext(entProtocol: IEntProtocol?, contextV2: EntContextV2?) {

    }
}
