/*
 * Sends watch-video status and bonus requests through the protocol service and routes the replies
 * back to the caller. registerBroadcasts subscribes this object to both response types. Each req
 * method stores its callback in a field and then sends a request, and onReceive later passes the
 * matching response to that stored callback; status replies are also posted to rewardLiveData.
 * onError reports failures to the same callbacks. Each field holds only one callback, so a later
 * request replaces an earlier caller's callback.
 */
package com.yy.lite.plugin.homepage.reward.model

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.appbase.service.IYYProtocolService
import com.yy.appbase.ui.widget.IActVideoAPI
import com.yy.base.logger.KLog
import com.yy.base.yyprotocol.Uint32
import com.yy.lite.activity.proto.WatchVideoProto
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2

class TaskRewardRepo : IYYProtocolCallBack {
    companion object {
        /**
         * onError treats a failed protocol as one of these only when its maxType equals this
         * value, and the two min types below then decide which stored callback hears about the
         * failure.
         */
        private val REWARD_MAX_TYPE: Uint32 = Uint32(0x1bde)
        private val TASK_STATUS_MIN_TYPE: Uint32 = Uint32(0x42b)
        private val BONUS_MIN_TYPE: Uint32 = Uint32(0x42d)
    }

    /**
     * Nullable: if the router supplies no protocol service, every registration and send below is
     * skipped without error through the safe calls.
     */
    private val protocolService: IYYProtocolService? =
        HomePagePluginServiceManager.instance.routerService.yyProtocolService

    private val rewardLiveData = MutableLiveData<WatchVideoProto.WatchVideoStatusResp>()
    private var taskStatusCallback: TaskStatusCallback? = null
    private var taskBonusCallback: TaskBonusCallback? = null


    fun getRewardLiveData() = rewardLiveData

    fun registerBroadcasts() {
        protocolService?.registerBroadcast(WatchVideoProto.WatchVideoStatusResp::class.java, this)
        protocolService?.registerBroadcast(WatchVideoProto.WatchVideoGetBonusResp::class.java, this)
    }

    fun reqTaskStatus(callback: TaskStatusCallback?) {
        KLog.i("TaskRewardRepo") { "reqTaskStatus req" }
        taskStatusCallback = callback
        protocolService?.yyProtocolCore?.send(
            WatchVideoProto.WatchVideoStatusReq()
        )
    }


    fun reqTaskReward(times: Int, taskBonusCallback: TaskBonusCallback) {
        KLog.i("TaskRewardRepo") { "getTaskReward req times-->$times" }
        this.taskBonusCallback = taskBonusCallback
        protocolService?.yyProtocolCore?.send(
            WatchVideoProto.WatchVideoGetBonusReq().apply {
                value = times
            }
        )
    }

    override fun onError(entProtocol: IEntProtocol?, error: EntError?) {
        if (entProtocol?.maxType == REWARD_MAX_TYPE) {
            KLog.i("TaskRewardRepo") { "onError maxType:${entProtocol?.maxType},minType ${entProtocol?.minType}" }
            when (entProtocol?.minType) {
                TASK_STATUS_MIN_TYPE -> {
                    // A failed status request is reported as a status of 0, the same kind of value
                    // the success path builds from watchSeconds.
                    taskStatusCallback?.onTaskStatus(IActVideoAPI.TaskStatus(0))
                }
                BONUS_MIN_TYPE -> {
                    // A failed bonus request is signalled to the caller by a null response.
                    taskBonusCallback?.onTaskBonus(null)
                }
            }
        }
    }

    override fun onReceive(entProtocol: IEntProtocol?) {
        if (entProtocol is WatchVideoProto.WatchVideoStatusResp) {
            // Assigning value uses MutableLiveData.setValue, which must run on the main thread.
            rewardLiveData.value = entProtocol
            KLog.i("TaskRewardRepo") { "NewVersionWatchVideoStatusResp  ${getRewardLiveData().value}" }
            taskStatusCallback?.onTaskStatus(IActVideoAPI.TaskStatus(entProtocol.watchSeconds))
        } else if (entProtocol is WatchVideoProto.WatchVideoGetBonusResp) {
            KLog.i("TaskRewardRepo") { "GetBonusResp onReceive entProtocol---> $entProtocol" }
            taskBonusCallback?.onTaskBonus(entProtocol)
        }
    }

    override fun onReceiveWithContext(
        entProtocol: IEntProtocol?,
        contextV2: EntContextV2?
    ) {

    }

    interface TaskStatusCallback {
        fun onTaskStatus(status: IActVideoAPI.TaskStatus)
    }

    interface TaskBonusCallback {
        fun onTaskBonus(bonus: WatchVideoProto.WatchVideoGetBonusResp?)
    }
}
