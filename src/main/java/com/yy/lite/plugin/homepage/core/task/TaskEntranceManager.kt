/*
 * Holds the home page task-entrance state in one singleton: a list of entrance businesses from the
 * server, a map from model type to entrance state, and LiveData the UI observes.
 * requestEntranceData replaces the list, and requestStateContentByModelType and
 * hideEntranceNotifyByModelType later prune or update single models; each posts that same list
 * instance again. The other suspend calls send POST requests with the web token as ticket and
 * return parsed data or a fallback value. It also limits a guide tip to once a day and three times
 * in total through TaskPrefs, and keeps tip watchers keyed by task key whose removal drives a
 * delay LiveData.
 */
package com.yy.lite.plugin.homepage.core.task

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.service.HttpMethod
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageUrls
import com.yy.lite.plugin.homepage.makemoney.task.TaskHelper
import com.yy.lite.plugin.homepage.task.MakeMoneyTipManager
import com.yy.lite.plugin.homepage.task.model.EntranceBiz
import com.yy.lite.plugin.homepage.task.model.EntranceClickIndex
import com.yy.lite.plugin.homepage.task.model.EntranceData
import com.yy.lite.plugin.homepage.task.model.EntranceIndexData
import com.yy.lite.plugin.homepage.task.model.EntranceModel
import com.yy.lite.plugin.homepage.task.model.EntranceState
import com.yy.lite.plugin.homepage.task.model.EntranceStateData
import com.yy.lite.plugin.homepage.utils.JsonUtils
import com.yy.lite.plugin.homepage.utils.TaskPrefs
import com.yy.lite.plugin.homepage.utils.TimeTicker
import com.yy.yylite.plugin.apis.CommonInfoApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.GregorianCalendar

object TaskEntranceManager {
    private const val TAG_ENTRANCE = "TopTaskEntrance"

    /**
     * entrance tab 对应的入口业务列表
     */
    val mTaskEntranceBizs by lazy { mutableListOf<EntranceBiz>() }
    /**
     * 业务入口model对应的展示状态
     */
    val mEntranceModelTaskStubs by lazy { mutableMapOf<Int, EntranceState>() }

    /**
     * 维护任务入口的数字，倒计时跳动
     */
    val mTaskCountDownHolder by lazy { mutableMapOf<Int, TimeTicker>() }

    /**
     * Always receives the mTaskEntranceBizs instance itself, so later in-place edits change the
     * list that observers already hold.
     */
    val mTaskEntranceBizLiveData by lazy { MutableLiveData<List<EntranceBiz>>() }

    val mTaskEntranceGuideNotify by lazy { MutableLiveData<Boolean>() }
    val mMakeMoneyEntryPositionLiveData by lazy { MutableLiveData<IntArray>() }

    /**
     * Last accepted position; it starts at (0, 0) and only setEntrancePos replaces it.
     */
    private var entrancePos = intArrayOf(0, 0)

    fun getEntrancePos() = entrancePos

    /**
     * Kept unique by getTaskKey; addMakeMoneyTipWatcher fills it and removeMakeMoneyTipWatcher
     * empties it.
     */
    val mMakeMoneyEntryTipWatchers by lazy { mutableListOf<HomepageTask>() }
    /**
     * Gets the last watcher's delay when the watcher list becomes empty, then -1 once that delay
     * plus five seconds has passed.
     */
    val mMakeMoneyEntryTipDelayTime by lazy { MutableLiveData<Long>() }
    val mMakeMoneyEntryContinueTip by lazy { MutableLiveData<Boolean>() }
    val mMakeMoneyEntryAnim by lazy { MutableLiveData<Pair<Boolean, () -> Unit>>() }

    /**
     * 获取当天时间 00:00:00
     */
    private fun getTodayStartMillis(): Long {
        // Starts from the current moment in the default time zone and zeroes the clock fields, so
        // 14:35:20.123 becomes today 00:00:00.000.
        val calendar = GregorianCalendar()
        calendar.set(GregorianCalendar.HOUR_OF_DAY, 0)
        calendar.set(GregorianCalendar.MINUTE, 0)
        calendar.set(GregorianCalendar.SECOND, 0)
        calendar.set(GregorianCalendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 接口请求逻辑 - 请求任务入口数据
     */
    suspend fun requestEntranceData() {
        val commonInfoApi =
            HomePagePluginServiceManager.instance.pluginApis.get(CommonInfoApi::class.java)
        // A null token is sent as an empty ticket rather than skipping the request.
        val webToken = commonInfoApi.getWebToken() ?: ""
        val params = mapOf("ticket" to webToken)
        val request = HomePagePluginServiceManager.instance.httpService?.request(
            HttpMethod.POST, HomepageUrls.entranceIndexUrl(), params
        )
        KLog.d(TAG_ENTRANCE) { "reqEntranceData: " }
        // A missing http service or a non-zero code only logs the error; the list keeps its old
        // contents and nothing is posted.
        if (request != null && request.code == 0) {
            try {
                // A null parse result returns early without posting.
                val entrancePojo =
                    JsonUtils.fromJson<EntranceData>(request.response as? String, EntranceData::class.java)
                        ?: return
                KLog.i(
                    TAG_ENTRANCE
                ) { "reqEntranceData: success, resp -> code=${entrancePojo.code}, message=${entrancePojo.message}, data=${entrancePojo.data?.size}" }
                entrancePojo.data?.let {
                    // Businesses whose child list is null or empty are dropped, so three
                    // businesses with 2, 0 and null children leave one.
                    val filter = it.filter {
                        !(it.entraceChilds?.isEmpty() ?: true)
                    }
                    // Copies the parent id onto each child so requestStateContentByModelType can
                    // find the parent from a model alone.
                    filter.forEach { biz ->
                        biz.entraceChilds?.forEach { model -> model.entranceId = biz.entranceId }
                    }
                    // Clear then addAll keeps the same list instance that the LiveData and the
                    // other methods share.
                    mTaskEntranceBizs.clear()
                    mTaskEntranceBizs.addAll(filter)
                }
                // Also runs when data is null; the old list is then posted again unchanged.
                mTaskEntranceBizLiveData.postValue(mTaskEntranceBizs)
            } catch (t: Throwable) {
                KLog.e(TAG_ENTRANCE) { "reqEntranceData: error, $t" }
            }
        } else {
            KLog.e(TAG_ENTRANCE) { "reqEntranceData: resp error, ${request?.e}" }
        }
    }

    /**
     * 主动根据entrance和modeltype请求某个特定的任务状态
     */
    fun requestStateContentByModelType(
        entranceModel: EntranceModel
    ) {
        // Runs on the UI dispatcher as a fire-and-forget launch, and the caller is not told the
        // outcome.
        GlobalScope.launch(CoroutinesTask.UI) {
            val requestEntranceState = requestEntranceState(entranceModel.type)
            // A null state from a failed or unparsable request changes nothing and posts nothing.
            if (requestEntranceState != null) {
                val isShow = requestEntranceState.show == 1
                // Only show 0 removes the model; any other value stores the state, even though
                // isShow is true only for 1.
                if (requestEntranceState.show == 0) {
                    // remove目标item
                    val findEntranceBiz = mTaskEntranceBizs.firstOrNull {
                        it.entranceId == entranceModel.entranceId
                    }
                    if (findEntranceBiz != null) {
                        // Removes the passed model from its parent by list equality, and drops the
                        // parent when no children remain.
                        findEntranceBiz.entraceChilds?.remove(entranceModel)
                        val currEntranceChilds = findEntranceBiz.entraceChilds
                        if (currEntranceChilds == null || currEntranceChilds.isEmpty()) {
                            mTaskEntranceBizs.remove(findEntranceBiz)
                        }
                    }
                } else {
                    requestEntranceState.stateContent?.entranceType = entranceModel.type
                    // 重置剩余秒数
                    requestEntranceState.curRestStateTime = -1
                    // Keyed by type only, so models of the same type in different businesses share
                    // one state.
                    mEntranceModelTaskStubs[entranceModel.type] = requestEntranceState
                }
                KLog.d(TAG_ENTRANCE) { "reqStateContentByModelType: show -> $isShow" }
                mTaskEntranceBizLiveData.postValue(mTaskEntranceBizs)
            }
        }
    }

    /**
     * 业务主动隐藏一个入口图标 - modelType
     */
    fun hideEntranceNotifyByModelType(modelType: Int) {
        KLog.i(TAG_ENTRANCE) { "hideEntranceNotifyByModelType: modelType=$modelType" }
        var findInBizs: EntranceBiz? = null
        // The loop does not stop at a match, so the last business holding the type is the one
        // pruned.
        mTaskEntranceBizs.forEach {
            it.entraceChilds?.firstOrNull { model -> model.type == modelType }?.apply {
                KLog.d(TAG_ENTRANCE) { "hideEntranceNotifyByModelType: find entranceBiz" }
                findInBizs = it
            }
        }
        findInBizs?.let {
            val iterator = it.entraceChilds?.iterator()
            iterator?.run {
                // Removes every child of that type in the found business and drops the stored
                // state for it.
                while (hasNext()) {
                    val next = next()
                    if (next.type == modelType) {
                        iterator.remove()
                        mEntranceModelTaskStubs.remove(modelType)
                        KLog.d(TAG_ENTRANCE) { "hideEntranceNotifyByModelType: remove entranceModel" }
                    }
                }
                if (it.entraceChilds?.isEmpty() == true) {
                    mTaskEntranceBizs.remove(it)
                    KLog.d(TAG_ENTRANCE) { "hideEntranceNotifyByModelType: remove entranceBiz" }
                }
            }
        }
        // Posted even when no business matched the type.
        mTaskEntranceBizLiveData.postValue(mTaskEntranceBizs)
    }


    /**
     * 接口请求逻辑 - 根据类型，请求某个任务的状态
     *
     */
    private suspend fun requestEntranceState(taskType: Int): EntranceState? {
        val commonInfoApi =
            HomePagePluginServiceManager.instance.pluginApis.get(CommonInfoApi::class.java)
        val webToken = commonInfoApi.getWebToken() ?: ""
        val params = mapOf("type" to "$taskType", "ticket" to webToken)
        KLog.d(TAG_ENTRANCE) { "reqEntranceState: params=$params" }
        val request = HomePagePluginServiceManager.instance.httpService?.request(
            HttpMethod.POST, HomepageUrls.stateIndexUrl(), params
        )
        // Any failure path ends in the null return below.
        if (request != null && request.code == 0) {
            try {
                val stateData = JsonUtils.fromJson<EntranceStateData>(
                    request.response as? String,
                    EntranceStateData::class.java
                )
                // Returns the inner data, which may itself be null even when the parse succeeds.
                return if (stateData != null) {
                    KLog.i(
                        TAG_ENTRANCE
                    ) { "reqEntranceState: success, code=${stateData.code}, message=${stateData.message}" }
                    stateData.data
                } else null
            } catch (t: Throwable) {
                KLog.e(
                    TAG_ENTRANCE
                ) { "reqEntranceState: error, throwable=$t, resp=${request.response}" }
            }
        } else {
            KLog.e(TAG_ENTRANCE) { "reqEntranceData: resp error, ${request?.e}" }
        }
        return null
    }

    /**
     * Returns null for a null type, for a type with no stored state, or when currentState is 1; a
     * stored state with currentState 2 is returned.
     */
    fun getEntranceTaskStub(entranceType: Int?): EntranceState? {
        if (entranceType == null) {
            return null
        }
        val entranceState = mEntranceModelTaskStubs[entranceType]
        if (entranceState == null || entranceState.currentState == 1) {
            return null
        }
        KLog.i(TAG_ENTRANCE) { "getEntranceTaskStub: type=$entranceType, currentState=${entranceState.currentState}" }
        return entranceState
    }

    /**
     * 更新剩余秒数
     */
    fun updateCurRestStateTime(type: Int, restStateTime: Int) {
        // Does nothing when no state is stored for the type.
        mEntranceModelTaskStubs[type]?.curRestStateTime = restStateTime
    }

    /**
     * 接口请求逻辑 - 请求某个任务入口的点击数据
     *
     * @param isTaskFinished 任务是否已完成，对应请求参数 over
     */
    suspend fun requestEntranceClickData(
        type: Int,
        state: Int,
        isTaskFinished: Boolean
    ): EntranceIndexData? {
        KLog.i(
            TAG_ENTRANCE
        ) { "reqEntranceClickData: type=$type, state=$state, isTaskFinished=$isTaskFinished" }
        val commonInfoApi =
            HomePagePluginServiceManager.instance.pluginApis.get(CommonInfoApi::class.java)
        val webToken = commonInfoApi.getWebToken() ?: ""
        // Booleans go to the server as "1" or "0", and numbers as decimal strings.
        val params = mapOf(
            "type" to "$type",
            "state" to "$state",
            "over" to if (isTaskFinished) "1" else "0",
            "ticket" to webToken
        )
        val request = HomePagePluginServiceManager.instance.httpService?.request(
            HttpMethod.POST, HomepageUrls.clickIndexUrl(), params
        )
        // Unlike the other requests, a failed response here returns null without logging.
        if (request != null && request.code == 0) {
            try {
                val clickIndex = JsonUtils.fromJson<EntranceClickIndex>(
                    request.response as? String,
                    EntranceClickIndex::class.java
                )
                return if (clickIndex != null) {
                    KLog.i(
                        TAG_ENTRANCE
                    ) { "reqEntranceClickData: success, code=${clickIndex.code}, message=${clickIndex.message}" }
                    clickIndex.data
                } else null
            } catch (t: Throwable) {
                KLog.e(TAG_ENTRANCE) { "reqEntranceClickData: error, $t" }
            }
        }
        return null
    }

    /**
     * 奖励币领取
     *
     * @param type 请求参数 typeId
     */
    suspend fun requestRewardCoin(type: Int): Int {
        val commonInfoApi =
            HomePagePluginServiceManager.instance.pluginApis.get(CommonInfoApi::class.java)
        val webToken = commonInfoApi.getWebToken() ?: ""
        val params = mapOf("typeId" to "$type", "ticket" to webToken)

        val request = HomePagePluginServiceManager.instance.httpService?.request(
            HttpMethod.POST,
            HomepageUrls.adReportUrl(),
            params
        )
        KLog.d(TAG_ENTRANCE) { "reqRewardCoin: params=$params, response = $request" }
        if (request != null && request.code == 0) {
            try {
                // A null or non-string response makes this cast throw; the catch below then leads
                // to the -1 return.
                val respJson = JSONObject(request.response as String)
                KLog.i(TAG_ENTRANCE) { "reqRewardCoin: success, respJson=$respJson" }
                // Returns the server's code field, or 0 when the field is absent; -1 below means
                // no usable response.
                return respJson.optInt("code")
            } catch (t: Throwable) {
                KLog.e(TAG_ENTRANCE) { "reqRewardCoin: error, $t" }
            }
        }
        return -1
    }

    /**
     * 是否展示赚钱引导tip
     */
    fun shouldShowMakeMoneyTip(): Boolean {
        // Defaults to 0, so the daily check passes when no tip has been recorded.
        val lastShowTipTime = TaskPrefs.getLong("last_show_tip_time", 0L)
        // 今日已经展示过引导tip
        if (lastShowTipTime > getTodayStartMillis()) {
            return false
        }

        // 引导Tip展示次数超限
        val showTipTimes = TaskPrefs.getInt("last_show_tip_times", 0)
        // After three recorded shows this returns false, because nothing in this file resets the
        // counter.
        return showTipTimes < 3
    }

    /**
     * 记录今日已经展示过引导tip
     * 记录展示次数
     */
    fun recordMakeMoneyTipShown() {
        val currentTimeMillis = System.currentTimeMillis()
        TaskPrefs.putLong("last_show_tip_time", currentTimeMillis)

        var tipShowTimes = TaskPrefs.getInt("last_show_tip_times", 0)
        // Pre-increment stores the new count, so a stored 2 becomes 3.
        TaskPrefs.putInt("last_show_tip_times", ++tipShowTimes)
    }

    fun setEntrancePos(posArray: IntArray) {
        // Arrays of any other length are ignored.
        if (posArray.size == 2) {
            // Only the first element is compared; when it matches, the call returns without
            // storing or posting.
            if (posArray[0] == entrancePos[0]) {
                return
            }
            // Stores the caller's array itself, not a copy.
            entrancePos = posArray
            mMakeMoneyEntryPositionLiveData.postValue(posArray)
        }
    }

    fun addMakeMoneyTipWatcher(tipWatcher: HomepageTask) {
        // The watcher is registered only when both checks pass; otherwise the call does nothing.
        val enableConfig = MakeMoneyTipManager.enableShowMoneyTip()
        val hitTest = TaskHelper.isInVideoTab()
        KLog.d(TAG_ENTRANCE) { "addMakeMoneyTipWatcher: enableConfig=$enableConfig, hitTest=$hitTest" }
        if (enableConfig && hitTest) {
            // Deduplicates by task key, so the first watcher registered for a key is kept.
            var result = mMakeMoneyEntryTipWatchers.firstOrNull {
                it.getTaskKey() == tipWatcher.getTaskKey()
            }
            if (result == null) {
                KLog.d(TAG_ENTRANCE) { "addMakeMoneyTipWatcher: real add, key=${tipWatcher.getTaskKey()}" }
                mMakeMoneyEntryTipWatchers.add(tipWatcher)
            }
        }
    }

    fun removeMakeMoneyTipWatcher(actionKey: String) {
        mMakeMoneyEntryTipWatchers.firstOrNull {
            it.getTaskKey() == actionKey
        }.apply {
            KLog.d("ITaskEntryWatcher") { "removeMakeMoneyTipWatcher: key=${this?.getTaskKey()}" }
            this?.let {
                mMakeMoneyEntryTipWatchers.remove(it)
                KLog.d(
                    "ITaskEntryWatcher") { "removeMakeMoneyTipWatcher: size=${mMakeMoneyEntryTipWatchers.size}" }
                // 最后一个 watcher 移除后通知延时，延时再过 5 秒后重置为 -1
                if (mMakeMoneyEntryTipWatchers.size == 0) {
                    // The delay comes from the watcher just removed, the last one in the list.
                    val delayTime = it.getTaskDelay()
                    KLog.d("ITaskEntryWatcher") { "removeMakeMoneyTipWatcher: $delayTime" }
                    mMakeMoneyEntryTipDelayTime.postValue(delayTime)
                    GlobalScope.launch(CoroutinesTask.UI) {
                        // For example, a delay of 3000 ms posts -1 after 8000 ms; a watcher added
                        // in the meantime does not cancel it.
                        delay(delayTime + 5000)
                        mMakeMoneyEntryTipDelayTime.postValue(-1)
                    }
                }
            }
        }

    }

    fun isMakeMoneyTipWatcherEmpty() : Boolean {
        // True before any watcher is added, and again after the last one is removed.
        return mMakeMoneyEntryTipWatchers.size == 0
    }
}
