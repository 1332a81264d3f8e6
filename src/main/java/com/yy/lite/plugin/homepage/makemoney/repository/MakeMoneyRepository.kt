/*
 * Wraps the make-money home tab's server requests as suspend calls. Each protocol call sends one
 * request object through the plugin's protocol service, logs the response, and turns it into a UI
 * bean or a plain value. Each of them returns null when the service is absent, the response has no
 * payload, or the payload's status field (tabType, code or status) is nonzero. The gold-coin count
 * instead goes through the HTTP service with a web token in the query and falls back to 0. The
 * object holds no state besides its log tag, so the calls can be made in any order.
 */
package com.yy.lite.plugin.homepage.makemoney.repository

import com.yy.appbase.service.HttpMethod
import com.yy.appbase.service.HttpResponse
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageUrls
import com.yy.lite.plugin.homepage.bean.MakeMoneyInfo
import com.yy.lite.plugin.homepage.bean.MakeMoneyNodeReward
import com.yy.lite.plugin.homepage.bean.MakeMoneyProgressInfo
import com.yy.lite.plugin.homepage.bean.MakeMoneyTimeNode
import com.yy.lite.plugin.homepage.bean.TaskConfig
import com.yy.lite.task.proto.TaskProto
import com.yy.yylite.plugin.apis.CommonInfoApi
import org.json.JSONObject

object MakeMoneyRepository {

    private const val TAG = "MakeMoneyRepository"

    /**
     * Maps IndexTabResp into MakeMoneyInfo. btnLocked becomes true only when the server sends 1,
     * so any other value, such as 2, reads as unlocked, and taskConfig stays null when items is
     * null.
     */
    suspend fun requestMakeMoneyInfo(): MakeMoneyInfo? {
        KLog.d(TAG) { "[requestMakeMoneyInfo]" }
        val response = HomePagePluginServiceManager.instance.protocolService
            ?.sendProtocol(TaskProto.IndexTabReq(), TaskProto.IndexTabResp::class.java)
        KLog.d(TAG) { "[requestMakeMoneyInfo] resp:$response" }
        val resp = response?.resp ?: return null
        //保证拿到的服务端数据可用
        if (resp.tabType != 0) return null
        return MakeMoneyInfo(
            allCoin = resp.allCoin,
            allCash = resp.allCash,
            earnedCoinToday = resp.earnedCoinToday,
            leftCoinToday = resp.leftCoinToday,
            btnLocked = resp.btnLocked == 1,
            timeStamp = resp.timeStamp,
            taskConfig = resp.items?.map { TaskConfig(it.title, it.titleBack, it.img, it.url, it.btnDesc) },
            lockedTimes = resp.lockedTimes
        )
    }

    /**
     * Total is the time of the last node, so nodes timed 60, 120 and 300 give a total of 300. Null
     * or empty nodes give 0, while timeNode is null only when nodes is null and empty when nodes
     * is empty.
     */
    suspend fun requestProgressBar(): MakeMoneyProgressInfo? {
        KLog.d(TAG) { "[requestProgressBar]" }
        val response = HomePagePluginServiceManager.instance.protocolService
            ?.sendProtocol(TaskProto.ProgressBarReq(), TaskProto.ProgressBarResp::class.java)
        KLog.d(TAG) { "[requestProgressBar] resp:$response" }
        val resp = response?.resp ?: return null
        //保证拿到的服务端数据可用
        if (resp.code != 0) return null
        return MakeMoneyProgressInfo(
            progress = resp.progress,
            total = resp.nodes?.lastOrNull()?.time ?: 0,
            rewardIndex = resp.rewardIndex,
            timeNode = resp.nodes?.map { MakeMoneyTimeNode(it.time, it.reward) })
    }

    /**
     * Returns the server's accelerate tasks as a list, or null when the task array itself is null
     * even though the code was 0.
     */
    suspend fun requestSpeedupList(): List<TaskProto.AccelerateTask>? {
        KLog.d(TAG) { "[requestSpeedupList]" }
        val response = HomePagePluginServiceManager.instance.protocolService
            ?.sendProtocol(TaskProto.AccelerateTaskReq(), TaskProto.AccelerateTaskResp::class.java)

        KLog.d(TAG) { "[requestSpeedupList] resp:$response" }
        val resp = response?.resp ?: return null
        //保证拿到的服务端数据可用
        if (resp.code != 0) return null
        return resp.tasks?.asList()
    }

    /**
     * The request carries no fields, and only the returned gold amount is kept from the response.
     */
    suspend fun requestProgressBarExitData(): Int? {
        KLog.d(TAG) { "[requestProgressBarExitData]" }
        val response = HomePagePluginServiceManager.instance.protocolService
            ?.sendProtocol(TaskProto.ProgressBarExitReq(), TaskProto.ProgressBarExitResp::class.java)
        KLog.d(TAG) { "[requestProgressBarExitData] resp:$response" }
        val resp = response?.resp ?: return null
        //保证拿到的服务端数据可用
        if (resp.code != 0) return null
        return resp.gold
    }

    /**
     * The request carries no node data. The timeNode argument is only copied into the result next
     * to the server's reward and ad fields.
     */
    suspend fun requestProgressBarReward(timeNode: MakeMoneyTimeNode): MakeMoneyNodeReward? {
        KLog.d(TAG) { "[requestProgressBarReward]" }
        val response = HomePagePluginServiceManager.instance.protocolService
            ?.sendProtocol(TaskProto.ProgressBarRewardReq(), TaskProto.ProgressBarRewardResp::class.java)
        KLog.d(TAG) { "[requestProgressBarReward] resp:$response" }
        val resp = response?.resp ?: return null
        //保证拿到的服务端数据可用
        if (resp.code != 0) return null
        return MakeMoneyNodeReward(resp.hasReward, resp.hasAd, resp.adId, resp.adCoin, resp.isLast, timeNode)

    }

    /**
     * Returns the server's progress after the upload, or null on failure. Here success is
     * signalled by status rather than code.
     */
    suspend fun uploadWatchVideoTime(allTime: Int, resId: Long, watchTime: Int): Int? {
        KLog.d(TAG) { "[uploadWatchVideoTime] : allTime=$allTime, resId=$resId, watchTime=$watchTime" }
        val req = TaskProto.WatchVideoUploadReq().apply {
            this.allTime = allTime
            this.resId = resId
            this.watchTime = watchTime
        }
        // Unlike the other calls, this one passes a third argument, 1, to sendProtocol.
        val response = HomePagePluginServiceManager.instance.protocolService
            ?.sendProtocol(
                req,
                TaskProto.WatchVideoUploadResp::class.java,
                1
            )
        KLog.d(TAG) { "[uploadWatchVideoTime] resp:$response" }
        val resp = response?.resp ?: return null
        //保证拿到的服务端数据可用
        if (resp.status != 0) return null
        return resp.progress
    }

    /**
     * Returns 0 rather than null on every failure: no HTTP service, a null response, a nonzero
     * code, a non-String body or unparsable JSON.
     */
    suspend fun reqRestGoldCoinCount(): Int {
        val commonInfoApi: CommonInfoApi =
            HomePagePluginServiceManager.instance.pluginApis.get(CommonInfoApi::class.java)
        // A missing token becomes an empty string, so the request is still sent, ending in
        // "?ticket=".
        val token = commonInfoApi.getWebToken() ?: ""
        val url = HomepageUrls.tabbyUrl() + "?ticket=$token"
        HomePagePluginServiceManager.instance.httpService?.let {
            val resp: HttpResponse? = it.request(HttpMethod.GET, url)
            if (resp != null) {
                KLog.d(TAG) { "reqRestGoldCoinCount: resp, $resp" }
                if (resp.code == 0) {
                    var count = 0
                    val result = resp.response
                    // Only a String body is parsed. The count comes from the top-level data field,
                    // so {"data":35} gives 35, and a missing or non-numeric field gives 0.
                    if (result is String) {
                        try {
                            val tabbyJson = JSONObject(result)
                            count = tabbyJson.optInt("data", 0)
                        } catch (e: Throwable) {
                            KLog.e(TAG, e)
                        }
                    }
                    return count
                } else {
                    KLog.i(TAG) { "reqRestGoldCoinCount: server error" }
                }
            }
        }
        return 0
    }
}
