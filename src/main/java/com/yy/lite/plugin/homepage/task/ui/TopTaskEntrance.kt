/*
 * Drives the home-page task entrances: it re-renders entrances through the EntranceCallback
 * whenever the shared TaskEntranceManager biz list changes, turns clicks and task completions into
 * server requests, and stores the returned per-type EntranceState stubs back into
 * TaskEntranceManager. All lists, stubs and countdown holders live in that shared manager, so
 * every method here reads and mutates the same state. Countdown tickers use the id
 * "task_id_<type>" and are tracked both in mTaskCountDownHolder and in TimeTickerMachine. When a
 * ticker expires it calls onTaskFinished with timeout set. observe should be registered before
 * loadInitialTasks so that the loaded data reaches showEntrances.
 */
package com.yy.lite.plugin.homepage.task.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.core.task.TaskEntranceManager
import com.yy.lite.plugin.homepage.task.model.EntranceBiz
import com.yy.lite.plugin.homepage.task.model.EntranceModel
import com.yy.lite.plugin.homepage.task.model.EntranceState
import com.yy.lite.plugin.homepage.task.model.EntranceStateContent
import com.yy.lite.plugin.homepage.utils.TimeTicker
import com.yy.lite.plugin.homepage.utils.TimeTickerMachine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TopTaskEntrance(private val mTaskEntranceView: EntranceCallback) {

    companion object {
        private const val TAG = "TopTaskEntrance"
    }

    fun getTaskEntranceView() = mTaskEntranceView

    /**
     * 监听中多入口排版发生变化
     */
    private val bizObserver = Observer<List<EntranceBiz>> {
        // The emitted list is ignored; showEntrances re-reads mTaskEntranceBizs from the manager
        // instead.
        KLog.d(TAG) { "changed: mTaskEntranceBizLiveData" }
        showEntrances()
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        TaskEntranceManager.mTaskEntranceBizLiveData.observe(lifecycleOwner, bizObserver)
    }

    /**
     * This removes the same observer instance that observe registered.
     */
    fun unobserve() {
        TaskEntranceManager.mTaskEntranceBizLiveData.removeObserver(bizObserver)
    }

    /**
     * Clears only the manager's three collections; it does not touch the LiveData or
     * TimeTickerMachine.
     */
    fun clearAll() {
        with(TaskEntranceManager) {
            mTaskEntranceBizs.clear()
            mEntranceModelTaskStubs.clear()
            mTaskCountDownHolder.clear()
        }
    }

    fun loadInitialTasks() {
        // The request result is not used here; entrances appear when the manager's LiveData emits
        // and bizObserver fires.
        GlobalScope.launch(CoroutinesTask.UI) {
            TaskEntranceManager.requestEntranceData()
        }
    }

    private fun showEntrances() {
        with(TaskEntranceManager) {
            // A null or empty list returns before onTaskStart, so the view is not reset for an
            // empty layout.
            if (mTaskEntranceBizs.isNullOrEmpty()) return
            mTaskEntranceView.onTaskStart()
            // Bizs are walked last to first, and only the first child of each biz is shown. For
            // example, with [A, B], B's first model is handled before A's. A model needing state
            // (stateNeed == 1) with no cached stub for its type is sent to
            // requestStateContentByModelType; every other model goes straight to the view.
            mTaskEntranceBizs.reversed().forEach { biz ->
                biz.entraceChilds?.firstOrNull()?.let { model ->
                    if (model.stateNeed == 1
                            && !mEntranceModelTaskStubs.containsKey(model.type)
                    ) {
                        requestStateContentByModelType(model)
                    } else {
                        mTaskEntranceView.onEntranceUpdate(model)
                    }
                }
            }
        }
    }

    /**
     * A null type is passed straight to the manager's lookup.
     */
    fun getEntranceState(entranceType: Int?): EntranceState? = TaskEntranceManager.getEntranceTaskStub(entranceType)

    fun onClickEntrance(
            entranceModel: EntranceModel,
            state: EntranceState? = null
    ) {
        KLog.i(TAG) { "onClickEntrance: type=${entranceModel.type}" }

        // Entrances with always == 0 are one-shot: the clicked model is removed from the first biz
        // with the same entranceId, and the biz itself is dropped once it has no children left,
        // before the view is refreshed.
        if (entranceModel.always == 0) {
            TaskEntranceManager.mTaskEntranceBizs.firstOrNull { it.entranceId == entranceModel.entranceId }
                    ?.let { biz ->
                        KLog.i(TAG) { "onClickEntrance: remove model type=${entranceModel.type}" }
                        biz.entraceChilds?.remove(entranceModel)
                        if (biz.entraceChilds.isNullOrEmpty()) {
                            KLog.i(TAG) { "onClickEntrance: remove biz entranceId=${biz.entranceId}" }
                            TaskEntranceManager.mTaskEntranceBizs.remove(biz)
                        }
                        showEntrances()
                    }
        }

        // The click is reported whether or not the model was removed above.
        reportEntranceClick(entranceModel, state)
    }

    private fun reportEntranceClick(entranceModel: EntranceModel, state: EntranceState?) {
        GlobalScope.launch(CoroutinesTask.UI) {
            // With no known state, the click is reported as state 1.
            val finishType = state?.currentState ?: 1
            val data = TaskEntranceManager.requestEntranceClickData(entranceModel.type, finishType, false)
            KLog.i(TAG) { "onClickReportServer: reqEntranceClickData, $data" }
            // If no data comes back, the cached state's own URL is handled by the view when
            // present. Otherwise the model's uri is routed.
            if (data == null) {
                state?.stateContent?.let {
                    mTaskEntranceView.handleEntranceUri(it.entranceType, it.stateType, it.stateUrl)
                    return@launch
                }
                HomePagePluginServiceManager.instance.routerService.yyUriService?.handleUriString(entranceModel.uri)
                return@launch
            } else {
                // This tags the response content with the entrance type so the view can tell which
                // entrance it belongs to.
                data.respContent?.entranceType = entranceModel.type
            }
            if (data.loadPageType == 2) {
                data.respContent?.let {
                    // stateTime is in seconds and is passed in milliseconds; for example, 15
                    // becomes 15000. A missing stateTime becomes 0.
                    mTaskEntranceView.onContentLoaded(it, (data.stateContent?.stateTime ?: 0) * 1000)
                }
            } else {
                HomePagePluginServiceManager.instance.routerService.yyUriService?.handleUriString(entranceModel.uri)
            }

            // show == 0 hides the entrance and skips any stub update.
            if (data.show == 0) {
                TaskEntranceManager.hideEntranceNotifyByModelType(entranceModel.type)
                return@launch
            }

            TaskEntranceManager.run {
                // The stub is replaced only when the server's state differs from the state that
                // was reported and stateContent is present. Missing fields default to coin 0,
                // stateType -1 and time 0.
                data.takeUnless { data.currentState == finishType || data.stateContent == null }
                        ?.apply {
                            mEntranceModelTaskStubs[entranceModel.type] = EntranceState(
                                    data.currentState,
                                    data.show,
                                    data.clickEnable,
                                    EntranceStateContent(
                                            data.stateContent?.stateCoin ?: 0,
                                            data.stateContent?.stateCoinText,
                                            data.stateContent?.stateType ?: -1,
                                            data.stateContent?.stateUrl,
                                            data.stateContent?.stateTime ?: 0,
                                            data.stateContent?.stateIcon,
                                            entranceModel.type
                                    )
                            )
                            showEntrances()
                        }
            }

        }
    }

    /**
     *  @param entranceType: 任务入口类型
     *  @param timeout: 超时完成条件
     *  @param rewardVideoId: 奖励广告id
     */
    fun onTaskFinished(entranceType: Int, timeout: Boolean = false, rewardVideoId: Int = -1) {
        KLog.i(TAG) { "onTaskFinished: entranceType=$entranceType, timeout=$timeout, adPosId=$rewardVideoId" }
        // The ticker is removed first so that a countdown for this type cannot fire again while
        // the finish is being reported.
        removeCountDownTicker(entranceType)

        // Only non-timeout finishes request a reward coin. That request runs in its own coroutine
        // and has no ordering relative to the click report below.
        if (!timeout) {
            GlobalScope.launch(CoroutinesTask.UI) {
                TaskEntranceManager.requestRewardCoin(rewardVideoId)
                        .run { KLog.i(TAG) { "onTaskFinished：reqRewardCoin: result -> $this" } }
            }
        }

        // The state is read before the coroutine starts, so the comparison below uses the stub
        // that existed at the moment of finishing.
        val state = getEntranceState(entranceType)

        GlobalScope.launch(CoroutinesTask.UI) {

            // The third argument is true only for finishes that did not time out.
            val data = TaskEntranceManager.requestEntranceClickData(entranceType, state?.currentState
                    ?: 1, !timeout)
            if (data == null) {
                HomePagePluginServiceManager.instance.routerService
                        .yyUriService?.handleUriString(state?.stateContent?.stateUrl)
                return@launch
            }

            KLog.i(TAG) { "onTaskFinished：reqEntranceClickData, $data" }

            if (data.show == 0) {
                TaskEntranceManager.hideEntranceNotifyByModelType(entranceType)
                return@launch
            }

            TaskEntranceManager.run {
                // When there is no prior state, any response with stateContent updates the stub.
                // Otherwise an unchanged currentState leaves the stub as it is.
                data.takeUnless { state != null && data.currentState == state.currentState || data.stateContent == null }
                        ?.apply {
                            mEntranceModelTaskStubs[entranceType] = EntranceState(
                                    data.currentState,
                                    data.show,
                                    data.clickEnable,
                                    EntranceStateContent(
                                            data.stateContent?.stateCoin ?: 0,
                                            data.stateContent?.stateCoinText,
                                            data.stateContent?.stateType
                                                    ?: -1,
                                            data.stateContent?.stateUrl,
                                            data.stateContent?.stateTime ?: 0,
                                            data.stateContent?.stateIcon,
                                            entranceType
                                    )
                            )
                            showEntrances()
                        }
            }

        }
    }

    fun joinCountDownTicker(typeId: Int, stateRestTime: Int, onFinish: (maxDuration: Int) -> Unit) {
        KLog.d(TAG) { "joinCountDownTicker: typeId=$typeId, stateRestTime=$stateRestTime" }
        // A zero or negative rest time registers no ticker at all.
        if (stateRestTime > 0) {
            // Seconds are converted to milliseconds; for example, 30 becomes 30000.
            val maxDuration = stateRestTime * 1000
            val uniqueId = "task_id_$typeId"
            val ticker = TimeTicker(uniqueId, { tickerDuration ->
                KLog.v(TAG) { "joinCountDownTicker: maxTime=$maxDuration, tickerDuration -> $tickerDuration" }
                // Once elapsed time reaches the limit, the task finishes as a timeout. Before
                // that, onFinish receives the remaining milliseconds on every tick, not only at
                // the end.
                if (tickerDuration >= maxDuration) {
                    timeoutFinishTask(typeId)
                } else {
                    onFinish.invoke(maxDuration - tickerDuration)
                }
                // 同步记录剩余状态时间(秒)
                TaskEntranceManager.updateCurRestStateTime(typeId, (maxDuration - tickerDuration) / 1000)
            }, maxDuration)
            with(TaskEntranceManager) {
                // A later join for the same type overwrites the holder entry.
                mTaskCountDownHolder[typeId] = ticker
            }
            // Removing any ticker with the same id first keeps at most one running ticker per type
            // in the machine.
            TimeTickerMachine.removeTicker(uniqueId)
            TimeTickerMachine.addTicker(ticker)
        }
    }

    fun removeCountDownTicker(typeId: Int) {
        with(TaskEntranceManager) { mTaskCountDownHolder.remove(typeId) }
        TimeTickerMachine.removeTicker("task_id_$typeId")
    }

    private fun timeoutFinishTask(typeId: Int) {
        KLog.d(TAG) { "timeoutFinishTask: typeId=$typeId" }
        with(TaskEntranceManager) {
            val iterator = mTaskCountDownHolder.iterator()
            while (iterator.hasNext()) {
                val uniqueId = "task_id_$typeId"
                // The holder entry whose ticker has this type's id is removed from the holder and
                // from the machine. After that, the task is finished as a timeout.
                iterator.takeIf { it.next().value.uniqueId == uniqueId }
                        ?.run {
                            remove()
                            TimeTickerMachine.removeTicker(uniqueId)
                            onTaskFinished(typeId, true)
                        }
            }
        }
    }

    /**
     * A type counts as idle when it has no stub or when its stub's state is 1.
     */
    fun isEntranceIdle(typeId: Int) = TaskEntranceManager.mEntranceModelTaskStubs[typeId]?.currentState == 1
            || TaskEntranceManager.mEntranceModelTaskStubs[typeId] == null
}
