/*
 * Runs a watch-video reward task as one process-wide singleton. startTask reads the reward status
 * from TaskRewardManager, and a 50 ms ticker on the main thread fills a ring progress view split
 * into rewardCoins equal segments. Each filled segment adds to a count of unclaimed rewards that
 * is saved per day in TaskPrefs, and requestReward later sends that count and clears it on
 * success. Video play states seen through SlideVideoViewModel restart or pause the task, and watch
 * time per video pid caps how long the ring may run.
 */
package com.yy.lite.plugin.homepage.reward.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yy.appbase.video.VideoPlayState
import com.yy.base.logger.KLog
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.activity.proto.WatchVideoProto.WatchVideoGetBonusResp
import com.yy.lite.activity.proto.WatchVideoProto.WatchVideoStatusResp
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.reward.callback.RewardListener
import com.yy.lite.plugin.homepage.reward.model.TaskRewardManager
import com.yy.lite.plugin.homepage.reward.model.TaskRewardRepo
import com.yy.lite.plugin.homepage.reward.widget.BezierLayout
import com.yy.lite.plugin.homepage.reward.widget.RoundProgressView
import com.yy.lite.plugin.homepage.statics.HomepageEntryReporter
import com.yy.lite.plugin.homepage.statics.metric.VideoFirstFrameStatistic
import com.yy.lite.plugin.homepage.ui.fragment.guide.HomeVideoJoinLiveRoomGuideFragment
import com.yy.lite.plugin.homepage.utils.TaskPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

object TaskRewardController {
    private const val TAG = "TaskRewardController"

    /**
     * Keeps startTask from starting a second ticker; it is set when a task starts and cleared only
     * in cancelTicker.
     */
    private var mTaskRunning = false
    private var mRoundProgressView: RoundProgressView? = null
    private var mTaskListener: RewardListener? = null
    private var mTickerChannel: ReceiveChannel<Unit>? = null
    var mRewardConfig: WatchVideoStatusResp? = null
        private set
    /**
     * pid of the video now playing, set on PLAYING; a null pid is kept under the empty-string key
     * of the watch-time map.
     */
    private var mCurrentPid: String? = null
    /**
     * Milliseconds the ticker has counted for each video pid; the map is created on the first
     * addWatchTime.
     */
    private var mWatchTimeMap: MutableMap<String, Long>? = null
    /**
     * Rewards earned since the last release or resetDailyTimes, kept only in memory and compared
     * with rewardStatus in isTaskFinished.
     */
    private var mDailyTimes = 0
    /**
     * Segments filled in the current ring, from 0 up to maxTimes; it picks the next threshold in
     * runProgressLoop and goes back to 0 once the ring is full.
     */
    private var mSessionTimes = 0
    /**
     * Ring progress as a percent. It survives cancelTicker, so the next run goes on from where the
     * last one stopped.
     */
    private var mCurrentProgress = MutableLiveData<Double>()
    /**
     * The Main dispatcher keeps LiveData setValue and view calls on the main thread, and
     * SupervisorJob keeps one failed child from cancelling the rest.
     */
    private val lifecycleScope by lazy(LazyThreadSafetyMode.NONE) {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * Fixed when the object is created, so the per-day key stays the same for the life of the
     * process. It must stay declared above nowTimes, since initializers run in order and
     * loadUnGetBonusTimes reads it.
     */
    private val mDateString = SimpleDateFormat("yyyyMMdd").format(Date())
    /**
     * Rewards earned but not yet claimed, read from and written to today's key; onTaskCompleteOnce
     * raises it and resetNowTimes sets it back to 0.
     */
    var nowTimes: Int = loadUnGetBonusTimes()
        private set
    var rewardShown: Boolean = false
    var pageVisible: Boolean = false

    /**
     * The listener only goes to the layout's animations and is not stored, so requestReward and
     * restartTask never see it.
     */
    fun bindTaskListener(bezierLayout: BezierLayout, taskListener: RewardListener) {
        bezierLayout.startAnimations(taskListener)
    }

    fun getCurrentProgress(): MutableLiveData<Double> {
        return mCurrentProgress
    }

    /**
     * Both caps are checked before mTaskRunning, so they apply even while a task runs. Only then
     * are the view and listener stored and a fresh status read.
     */
    fun startTask(view: RoundProgressView?, taskListener: RewardListener?) {
        if (!HomepageAppUtils.isLoggedIn()) {
            if (isReachedLimit()) return
        }

        if (isTimeReached()) {
            handleFirstComplete(taskListener)
            return
        }

        if (mTaskRunning) return

        mRoundProgressView = view
        mTaskListener = taskListener
        mTaskRunning = true
        // Read again on every start, so a newer status from TaskRewardManager takes effect at the
        // next segment.
        mRewardConfig = TaskRewardManager.getTaskStatus()

        lifecycleScope.launch {
            // Where no ticker starts, cancelTicker clears the flag again for a later start.
            val config = mRewardConfig ?: return@launch cancelTicker()
            if (config.rewardCoins <= 0) return@launch cancelTicker()
            taskListener?.onLuckyBagShow()
            // Milliseconds to fill one segment: todayWatchCount seconds, e.g. 30 gives 30000.
            val goalProgress = config.todayWatchCount * 1000L
            val counts = config.rewardCoins
            if (view != null) {
                runProgressLoop(view, goalProgress, counts, taskListener)
            } else {
                cancelTicker()
            }
        }
    }

    private fun runProgressLoop(view: RoundProgressView?, taskDuration: Long, maxTimes: Int, taskListener: RewardListener?) {
        KLog.i(TAG) { "startTaskTimer mCurrentProgress: ${mCurrentProgress.value}" }
        var nowProgress = mCurrentProgress.value ?: 0.0
        // Percent added per 50 ms tick, so the whole ring takes taskDuration * maxTimes ms. With
        // 30000 ms and 2 segments: 50 / 60000 * 100 ≈ 0.0833 per tick, about 600 ticks per
        // segment.
        val eachProgress = (50.toFloat() / (taskDuration * maxTimes)) * 100
        mTickerChannel = ticker(50, nowProgress.toLong())
        lifecycleScope.launch {
            val channel = mTickerChannel ?: return@launch
            // Every 50 ms tick advances the ring; each of the maxTimes segments grants one reward.
            for (tick in channel) {
                if (nowProgress > 99.9f) return@launch
                nowProgress += eachProgress
                setProgressValue(nowProgress)
                view?.setProgress(nowProgress.toFloat())
                // Threshold of the next segment: with 2 segments it is 49.95 while mSessionTimes
                // is 0, then 99.9.
                if (nowProgress >= 99.9f / maxTimes * (mSessionTimes + 1)) {
                    onTaskCompleteOnce(taskListener)
                    // The ticker stops after every segment, so each further segment needs
                    // startTask again; only the last one clears progress and the session count.
                    cancelTicker()
                    if (nowProgress >= 99.9f) {
                        zeroProgress()
                        resetTimesCount()
                    }
                    return@launch
                }
                // Watch time grows only on ticks that don't finish a segment, 50 ms at a time.
                addWatchTime(50)
                if (isTimeReached()) {
                    cancelTicker()
                    handleFirstComplete(taskListener)
                    return@launch
                }
            }
        }
    }

    private fun resetTimesCount() {
        mSessionTimes = 0
        HomepageEntryReporter.reportSessionTimesReset()
    }

    private fun zeroProgress() {
        mCurrentProgress.setValue(0.0)
    }

    private fun setProgressValue(progress: Double) {
        mCurrentProgress.setValue(progress)
    }

    private fun isTimeReached(): Boolean {
        val watchTime = getWatchTime()
        val config = mRewardConfig
        // The cap is todayWatchCount * rewardLevel seconds for the current pid, e.g. 30 and 3 give
        // 90000 ms. With no config the cap is Long.MAX_VALUE, so this is false.
        return watchTime >= (config?.let { it.todayWatchCount * it.rewardLevel * 1000L } ?: Long.MAX_VALUE)
    }

    private fun addWatchTime(millis: Long) {
        if (mWatchTimeMap == null) {
            mWatchTimeMap = HashMap()
        }
        val pid: String = mCurrentPid ?: ""
        mWatchTimeMap?.apply {
            if (containsKey(pid)) {
                set(pid, getWatchTime() + millis)
            } else {
                set(pid, millis)
            }
        }
    }

    private fun getWatchTime(): Long {
        if (mWatchTimeMap != null) {
            if (mWatchTimeMap!!.containsKey(mCurrentPid ?: "")) {
                return mWatchTimeMap?.get(mCurrentPid ?: "") ?: 0
            }
        }
        return 0
    }

    /**
     * Logged in: done when unclaimed rewards reach rewardCoins or mDailyTimes goes above
     * rewardStatus. Logged out: only the first test counts. No config yet means not done.
     */
    fun isTaskFinished(): Boolean {
        val config = mRewardConfig ?: return false
        val isTimeFinished: Boolean
        val isDailyFinished: Boolean
        if (HomepageAppUtils.isLoggedIn()) {
            isTimeFinished = nowTimes >= config.rewardCoins
            isDailyFinished = mDailyTimes > config.rewardStatus
            if (!isTimeFinished && !isDailyFinished) return false
        } else {
            if (nowTimes < config.rewardCoins) return false
        }
        return true
    }

    /**
     * Reads the status from TaskRewardManager rather than mRewardConfig, so it works before any
     * start; no status means no limit.
     */
    private fun isReachedLimit(): Boolean {
        KLog.i(TAG) { "isReachedLimit nowTimes = $nowTimes" }
        val config = TaskRewardManager.getTaskStatus() ?: return false
        return nowTimes >= config.rewardCoins
    }

    fun resetDailyTimes() {
        mDailyTimes = 0
    }

    fun resetNowTimes() {
        nowTimes = 0
        saveUnGetBonusTimes(nowTimes)
    }

    /**
     * pauseTask and stopTask do the same thing: ticks stop and the running flag clears, while
     * progress, counts, view and listener stay for restartTask.
     */
    fun pauseTask() {
        cancelTicker()
    }

    fun stopTask() {
        cancelTicker()
    }

    fun restartTask() {
        // Reuses the view and listener of the last start. After release both are null, so no
        // progress loop starts.
        startTask(mRoundProgressView, mTaskListener)
    }

    private fun cancelTicker() {
        mTickerChannel?.cancel()
        mTaskRunning = false
    }

    /**
     * The stored flag makes onVideoRewardLimitReached fire only once, ever.
     */
    private fun handleFirstComplete(taskListener: RewardListener?) {
        if (isFirstComplete()) {
            taskListener?.onVideoRewardLimitReached()
            setFirstComplete(false)
        }
    }

    private fun onTaskCompleteOnce(taskListener: RewardListener?) {
        KLog.i(TAG) { "onTaskCompleteOneTime : $nowTimes" }
        ++mSessionTimes
        ++mDailyTimes

        // The pre-increment saves the new count, e.g. 2 becomes 3 and 3 is written under today's
        // key.
        saveUnGetBonusTimes(++nowTimes)
        taskListener?.onSingleTaskComplete()
    }

    fun requestReward(showReward: Boolean) {
        if (HomepageAppUtils.isLoggedIn()) {
            // The server gets the unclaimed count, and replies go to the listener of the last
            // start. isReachedLimit runs before resetNowTimes, so it reflects the count just
            // claimed.
            TaskRewardManager.requestTaskReward(nowTimes, object : TaskRewardRepo.TaskBonusCallback {
                override fun onTaskBonus(bonus: WatchVideoGetBonusResp?) {
                    bonus?.apply {
                        if (status == 0) {
                            mTaskListener?.onTaskRewardUpdate(bonus, showReward, isReachedLimit())
                            resetNowTimes()
                        } else if(status == 1) {
                            mTaskListener?.onVideoTaskDone()
                            resetNowTimes()
                        } else {
                            mTaskListener?.onRewardFailed()
                            TaskRewardManager.checkTaskStatus(null, true)
                        }
                    } ?: kotlin.run {
                        mTaskListener?.onRewardFailed()
                        TaskRewardManager.checkTaskStatus(null, true)
                    }
                }
            })
        } else {
            mTaskListener?.onRewardError()
        }
    }

    /**
     * Nothing is observed when the fragment or its videoView is null. RESUME restarts the task,
     * and every state not listed, null included, pauses it; ENDED and ERROR leave the ticker
     * running.
     */
    fun observeVideoState(
        fragment: Fragment?,
        owner: LifecycleOwner,
        view: TaskRewardView?
    ) {
        if (fragment == null) return
        val model = YYViewModelProviders.of(fragment).get(SlideVideoViewModel::class.java)
        model?.videoView?.let {
            it.mPlayStateLiveData?.observe(owner, object : Observer<VideoPlayState?> {
                override fun onChanged(videoPlayState: VideoPlayState?) {
                    KLog.i(TAG) { "onGetNeedShowTaskView videoPlayState---> $videoPlayState" }
                    when (videoPlayState) {
                        VideoPlayState.PLAYING -> {
                            setCurrentPid(fragment, view, model.videoView?.playInfo?.pid)
                        }
                        VideoPlayState.RESUME -> {
                            restartTaskInternal()
                        }
                        VideoPlayState.ENDED -> {
                            HomeVideoJoinLiveRoomGuideFragment.dismissGuide()
                        }
                        VideoPlayState.ERROR -> {
                            reportPlayError()
                        }
                        else -> pauseTaskInternal()
                    }
                }
            })
        }
    }

    private fun reportPlayError() {
        // Reports a first-frame failure with a fixed code and message.
        VideoFirstFrameStatistic.onFirstFrameFail(102, "播放错误")
    }

    /**
     * Watch time is kept per pid, so a new video starts its cap from 0, while returning to a seen
     * pid goes on from its total.
     */
    private fun setCurrentPid(fragment: Fragment, view: TaskRewardView?, pid: String?) {
        mCurrentPid = pid
        view?.startCountTime(fragment)
    }

    private fun restartTaskInternal() {
        restartTask()
    }

    private fun pauseTaskInternal() {
        pauseTask()
    }

    fun shouldShowTask(): Boolean {
        // True only for a logged-out user who hit the cap, the same case in which startTask
        // refuses to run.
        return !HomepageAppUtils.isLoggedIn() && isReachedLimit()
    }

    private fun isFirstComplete(): Boolean {
        return TaskPrefs.getBoolean("key_is_first_complete", true)
    }

    private fun setFirstComplete(isFirst: Boolean) {
        TaskPrefs.putBoolean("key_is_first_complete", isFirst)
    }

    private fun loadUnGetBonusTimes(): Int {
        // The date suffix gives each day its own count, so a new day's process starts from 0.
        return TaskPrefs.getInt("key_un_get_bonus_times$mDateString", 0)
    }

    private fun saveUnGetBonusTimes(times: Int) {
        TaskPrefs.putInt("key_un_get_bonus_times$mDateString", times)
    }

    /**
     * Back to a fresh start: the ticker stops, the view and listener are let go, and the config,
     * per-video watch times, counts and ring progress start over. nowTimes stays (saved for the day).
     */
    fun release() {
        cancelTicker()
        mRoundProgressView = null
        mTaskListener = null
        mRewardConfig = null
        mCurrentPid = null
        mWatchTimeMap = null
        mSessionTimes = 0
        mDailyTimes = 0
        rewardShown = false
        zeroProgress()
    }

    /**
     * On logout the count stops and the cached status is dropped, so the next check asks again for
     * the new account. Runs on the main thread, since the callers may be on any thread.
     */
    fun handleLogout() {
        lifecycleScope.launch {
            cancelTicker()
            rewardShown = false
            TaskRewardManager.clearRewardInfo()
        }
    }

}
