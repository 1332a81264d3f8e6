/*
 * Runs a lucky-bag reward timer that follows video playback. Play-state changes from
 * SlideVideoViewModel set the current video pid and then start, resume or stop counting, while a
 * 50 ms coroutine ticker raises a percentage progress held in progressLiveData and drawn on a
 * RoundProgressView. Each tick adds time to a per-pid total; crossing a completion threshold bumps
 * the counters, saves the unclaimed count under a date-suffixed TaskPrefs key and notifies the
 * RewardListener. getTaskReward sends that count through LuckyBagModel and clears it on result
 * codes 0 or 1. luckyBagModel.taskStatus must be loaded first, since counting will not start
 * unless restTimes is positive.
 */
package com.yy.lite.plugin.homepage.reward.luckybag.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yy.appbase.video.VideoPlayState
import com.yy.base.logger.KLog
import com.yy.lite.activity.proto.BonusRewardProtocol
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.reward.callback.RewardListener
import com.yy.lite.plugin.homepage.reward.luckybag.model.LuckyBagModel
import com.yy.lite.plugin.homepage.reward.luckybag.model.LuckyBagRepository
import com.yy.lite.plugin.homepage.reward.widget.BezierLayout
import com.yy.lite.plugin.homepage.reward.widget.RoundProgressView
import com.yy.lite.plugin.homepage.statics.metric.VideoFirstFrameStatistic
import com.yy.lite.plugin.homepage.ui.fragment.guide.HomeVideoJoinLiveRoomGuideFragment
import com.yy.lite.plugin.homepage.utils.TaskPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker

/**
 * Description: 控制入口
 */
class LuckyBagController {
    /**
     * Snapshot of taskStatus taken when a timer run starts; isTimeUp and isRewardLimitReached read
     * this snapshot rather than the live model value.
     */
    var currentTask: BonusRewardProtocol.RewardInfo? = null
        private set
    private var currentPid: String? = null
    /**
     * Milliseconds of counted play time keyed by pid. It is created lazily on the first tick and
     * is not cleared here, so each video's time keeps adding up across visits.
     */
    private var accumulatedTimeMap: MutableMap<String, Long>? = null
    /** 当前进度条任务,用于取消 */
    private var tickerChannel: ReceiveChannel<Unit>? = null
    /** 计时是否进行中 */
    private var taskRunning = false

    /** 当前任务次数 */
    private var sessionCompletedTimes = 0

    /**
     * Completions within the current fill of the bar; it picks the threshold for the next
     * completion and is zeroed when the bar fills.
     */
    private var completedTimes = 0

    /** 控制View .. */
    private var progressView: RoundProgressView? = null
    private var taskListener: RewardListener? = null

    /** KV缓存key的日期后缀 */
    private val todayDate: String = SimpleDateFormat("yyyyMMdd").format(Date())

    /** 当前奖励次数 */
    var nowTimes: Int = loadUnGetBonusTimes()
        private set

    /**奖励已满*/
    var bagFull = false
    var viewVisible = false
    var rewardVisible = false

    var progressLiveData: MutableLiveData<Double> = MutableLiveData()
        private set

    /**
     * The Main dispatcher keeps LiveData writes and view updates from the ticker loop on the main
     * thread. The SupervisorJob stops one failed child from cancelling the scope.
     */
    private val lifecycleScope: CoroutineScope by lazy(LazyThreadSafetyMode.NONE){
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    val luckyBagModel = LuckyBagModel()

    /**
     * 绑定Lisenter并驱动状态
     */
    fun bindTaskListener(bezierLayout: BezierLayout, taskListener: RewardListener) {
        // The listener is only handed to the animation and not stored, so it does not replace
        // taskListener.
        bezierLayout.startAnimations(taskListener)

    }

    /**
     * 开始计时进度条
     */
    fun startCountTime(view: RoundProgressView?, listener: RewardListener?) {
        // Checked before the running guard, so an exhausted time cap can still fire the one-time
        // limit callback while a timer runs.
        if (isTimeUp()) {
            handleFirstComplete(listener)
            return
        }

        if (taskRunning) return

        // A missing task status becomes -1 and is treated like no remaining times.
        val restTimes = luckyBagModel.taskStatus?.restTimes ?: -1
        if (bagFull || restTimes <= 0) {
            KLog.d(TAG) { "startCountTime: bagIsFull=$bagFull, restTimes=$restTimes" }
            return
        }

        progressView = view
        taskListener = listener
        taskRunning = true
        currentTask = luckyBagModel.taskStatus
        // taskRunning is already true before this coroutine runs, so repeated calls in the
        // meantime return early.
        lifecycleScope.launch {
            currentTask?.let {
                KLog.d(TAG) {
                    "startCountTime: apply, maxAccumulatedTimes=${it.maxAccumulatedTimes}"
                }
                if (it.maxAccumulatedTimes > 0) {
                    listener?.onLuckyBagShow()
                    view?.let { roundProgressView ->
                        startTaskTimer(
                            roundProgressView,
                            it.taskDurationSeconds * 1000L,
                            it.maxAccumulatedTimes, listener
                        )
                    }
                }
            }
        }
    }

    /**
     *  进度条计时
     *  50MS 一帧刷新，直到进度条完成
     */
    private fun startTaskTimer(
        view: RoundProgressView?, taskDurationMs: Long, taskMaxAccumulatedTimes: Int,
        listener: RewardListener?
    ) {
        KLog.i(TAG) {
            "startTaskTimer： mCurrentProgress = ${progressLiveData.value}"
        }
        var startProgress = progressLiveData.value ?: 0.0

        val tickIntervalMs = 50L

        // The whole bar spans all allowed completions. For example, 50 ms per tick, a 30 s task
        // and 3 completions give 50/(3*30000)*100 ≈ 0.0556% per tick, and each completion covers a
        // third of the bar.
        val progressPerTick = tickIntervalMs.toFloat() / (taskMaxAccumulatedTimes * taskDurationMs) * 100

        // Thresholds use 99.9 instead of 100, which leaves room for float rounding in the
        // accumulated sum.
        val taskCompleteFlag = 99.9f

        // The ticker's initial delay is the current progress truncated to a Long and read as
        // milliseconds.
        tickerChannel = ticker(tickIntervalMs, startProgress.toLong())
        lifecycleScope.launch {
            for (event in tickerChannel ?: return@launch) {
                if (startProgress > taskCompleteFlag) {
                    break
                }
                //因为是最小是50ms执行一次的计时器，所以按照比例上升
                startProgress += progressPerTick
                updateProgress(startProgress)
                view?.setProgress(startProgress.toFloat())
                addAccumulatedTime(tickIntervalMs)
                // The threshold for completion n+1 is 99.9/max*(completedTimes+1). With max 3 that
                // is 33.3, then 66.6, then 99.9. Each completion stops the timer, so a later start
                // resumes from the progress kept in progressLiveData.
                if (startProgress >= taskCompleteFlag / taskMaxAccumulatedTimes * (completedTimes + 1)) {
                    onTaskCompleteOneTime(listener)
                    cancelTimer()
                    if (startProgress >= taskCompleteFlag) {
                        // After the final completion, both progress and the cycle counter go back
                        // to zero so the next run starts a new cycle.
                        resetProgress()
                        resetCompletedTimes()
                    }//一整次的进度完成
                    break
                }
                if (isTimeUp()) {
                    cancelTimer()
                    handleFirstComplete(listener)
                    break
                }
            }
        }
    }

    private fun resetCompletedTimes() {
        completedTimes = 0

    }

    private fun resetProgress() {
        progressLiveData.value = 0.0
    }

    private fun updateProgress(startProgress: Double) {
        progressLiveData.value = startProgress
    }

    /**
     * 是否已经大于 任务时长 * 限制倍数
     */
    private fun isTimeUp(): Boolean {
        // The cap is duration × limitFactor in ms; for example, 30 s × 3 gives 90000. With no
        // currentTask the cap is Long.MAX_VALUE, so this never returns true.
        return getAccumulatedTime() >= (currentTask?.let {
            it.taskDurationSeconds * it.limitFactor * 1000L
        } ?: Long.MAX_VALUE)
    }

    /**
     * 将userKey和停留时间累加
     * @param time 累加的停留时间
     */
    private fun addAccumulatedTime(time: Long) {
        if (accumulatedTimeMap == null) {
            accumulatedTimeMap = HashMap()
        }
        // Time is kept per currentPid, which a PLAYING state sets to the video pid. A null pid
        // is stored under "".
        val key = currentPid ?: ""
        // getAccumulatedTime reads the same key, so the stored value grows by time on each tick.
        if (accumulatedTimeMap?.containsKey(key) == true) {
            accumulatedTimeMap?.put(key, getAccumulatedTime() + time)
        } else {
            accumulatedTimeMap?.put(key, time)
        }
    }

    /**
     * 获取累计停留时间
     */
    private fun getAccumulatedTime(): Long {
        accumulatedTimeMap?.let {
            if (it.containsKey(currentPid ?: "")) return it[currentPid ?: ""] ?: 0L
        }
        return 0L
    }

    /**
     * 判断是否到达次数限制
     */
    fun isRewardLimitReached(): Boolean {
        val task = currentTask ?: return false
        return if (HomepageAppUtils.isLoggedIn()) {
            // Logged-in users are also capped per session. The session count must exceed
            // maxSessionTimes, while nowTimes only needs to reach maxAccumulatedTimes.
            nowTimes >= task.maxAccumulatedTimes || sessionCompletedTimes > task.maxSessionTimes
        } else {
            nowTimes >= task.maxAccumulatedTimes
        }
    }

    /**
     *  判断是否 达到累计次数
     */
    private fun isReachedLimit(): Boolean {
        KLog.i(TAG) { "isReachedLimit nowTimes = $nowTimes" }
        // Reads the live taskStatus, unlike isRewardLimitReached, which uses the currentTask
        // snapshot; with no status it returns false.
        return luckyBagModel.taskStatus?.let {
            nowTimes >= it.maxAccumulatedTimes
        } ?: false
    }

    fun resetSessionTimes() {
        sessionCompletedTimes = 0
    }

    fun resetNowTimes() {
        nowTimes = 0
        // Also clears the saved count, so a new controller made on the same day starts from 0.
        saveUnGetBonusTimes(0)
    }

    /**
     * 停止计时
     */
    fun stopCountTime() {
        cancelTimer()
    }

    /**
     * 暂停计时
     */
    fun pauseCountTime() {
        cancelTimer()
    }

    fun restartCountTime() {
        // Reuses the view and listener stored by the last start that got past its guards; both are
        // null before that.
        startCountTime(progressView, taskListener)
    }

    /**
     * 取消定时器
     */
    private fun cancelTimer() {
        KLog.d(TAG) { "onTimerCancel:" }
        // Cancelling the channel ends the for loop in startTaskTimer. progressLiveData keeps its
        // value, so a later start resumes from there.
        tickerChannel?.cancel()
        taskRunning = false
    }

    /**
     * 处理奖励界面逻辑
     */
    private fun handleFirstComplete(listener: RewardListener?) {
        if (isFirstComplete()) {
            listener?.onVideoRewardLimitReached()
            // The flag key has no date suffix, so this callback fires at most once for as long as
            // the stored flag stays false.
            setFirstComplete(false)
        }
    }

    /**
     * 累计完成1次
     */
    private fun onTaskCompleteOneTime(listener: RewardListener?) {
        KLog.i(TAG) { "onTaskCompleteOneTime : $nowTimes" }
        // All three counters rise together, but only nowTimes is saved to storage.
        completedTimes++
        sessionCompletedTimes++
        nowTimes++
        saveUnGetBonusTimes(nowTimes)
        listener?.onSingleTaskComplete()
    }

    fun getTaskReward(showReward: Boolean) {
        KLog.d(TAG) { "getTaskReward: isLogined=${HomepageAppUtils.isLoggedIn()}" }
        // Results go to the taskListener field, not to a parameter, so nothing is notified until a
        // timer has started once.
        luckyBagModel.requestLuckyBag(nowTimes, object : LuckyBagRepository.BonusCallback {

            override fun onBonusResult(bonusResult: BonusRewardProtocol.BonusRewardResponse?) {
                bonusResult?.let {
                    // Code 0 delivers the reward and code 1 reports the task as done; both clear
                    // the unclaimed count. Any other code, or a null response, keeps the count and
                    // calls checkTaskStatus(null, true).
                    when (it.resultCode) {
                        0 -> {
                            taskListener?.onRewardResult(it, showReward, isReachedLimit())
                            resetNowTimes()
                        }
                        1 -> {
                            taskListener?.onVideoTaskDone()
                            resetNowTimes()
                        }
                        else -> {
                            taskListener?.onRewardFailed()
                            luckyBagModel.checkTaskStatus(null, true)
                        }
                    }
                } ?: run {
                    taskListener?.onRewardFailed()
                    luckyBagModel.checkTaskStatus(null, true)
                }
            }
        })
    }

    fun observePlayState(
        owner: Fragment?,
        taskView: LuckyBagView,
        slideVideoViewModel: SlideVideoViewModel?
    ) {
        // No observer is registered if either argument is null.
        if (owner == null || slideVideoViewModel == null) return
        slideVideoViewModel.videoView?.getMPlayStateLiveData()?.observe(owner,
            object : Observer<VideoPlayState?> {
                override fun onChanged(vodPlayState: VideoPlayState?) {
                    KLog.i(TAG) { "onGetNeedShowTaskView videoPlayState---> $vodPlayState" }
                    when (vodPlayState) {
                        VideoPlayState.PLAYING -> {//切换视频重置状态
                            val pid =
                                slideVideoViewModel.videoView?.getPlayInfo()?.getPid()
                            // currentPid is set before counting starts, so the new video's time is
                            // stored under its own key.
                            showTaskView(owner, taskView, pid)
                        }
                        VideoPlayState.RESUME -> {//视频恢复播放
                            onVideoResume()
                        }
                        VideoPlayState.ENDED -> {
                            HomeVideoJoinLiveRoomGuideFragment.notifyPlayEnd()
                        }
                        VideoPlayState.ERROR -> {
                            reportPlayError()
                        }
                        else -> {//其他状态停止计时
                            // Any other state, including null, stops the timer without resetting
                            // progress.
                            onVideoStopped()
                        }
                    }
                }
            })
    }

    /**
     * 上报视频播放失败打点
     */
    private fun reportPlayError() {
        VideoFirstFrameStatistic.onFirstFrameFail(102, "播放错误")
    }

    private fun showTaskView(owner: Fragment, luckyBagView: LuckyBagView?, pid: String?) {
        currentPid = pid
        luckyBagView?.startCountTime(owner)
    }

    private fun onVideoResume() {
        restartCountTime()
    }

    private fun onVideoStopped() {
        stopCountTime()
    }

    /**
     * True only for guests who have reached the accumulated-times limit of the live task status.
     */
    fun needLoginForReward(): Boolean =
        !HomepageAppUtils.isLoggedIn() && isReachedLimit()

    private fun isFirstComplete(): Boolean {
        return TaskPrefs.getBoolean("key_is_first_complete", true)
    }

    private fun setFirstComplete(isFirst: Boolean) {
        TaskPrefs.putBoolean("key_is_first_complete", isFirst)
    }

    private fun loadUnGetBonusTimes(): Int {
        // The key ends with today's date, so each new day reads a fresh count that starts at 0.
        return TaskPrefs.getInt("key_un_get_bonus_times" + todayDate, 0)
    }

    private fun saveUnGetBonusTimes(times: Int) {
        TaskPrefs.putInt("key_un_get_bonus_times" + todayDate, times)
    }

    companion object {
        private const val TAG = "LuckyBagController"
    }

}
