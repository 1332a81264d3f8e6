/*
 * Tracks how many seconds of video the user has watched toward timed milestone rewards, and drives
 * the progress bar, tips, reward claims and watch-time uploads from that count. refresh loads the
 * server's progress and node list into progressBarData, progressIndex and pendingProgress. The
 * countdown loop then adds one second per tick and feeds onWatchedTimesChange, which posts tips
 * and calls requestProgressBarReward when the next node's time is reached. onVideoPlaying must set
 * a resId before ticks count anything, and node-based tips and rewards need the node list from
 * refresh. Every coroutine runs on Dispatchers.Main, so the shared counters and flags are only
 * touched from the main thread.
 */
package com.yy.lite.plugin.homepage.makemoney.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.video.VideoPlayState
import com.yy.base.logger.KLog
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.bean.MakeMoneyNodeReward
import com.yy.lite.plugin.homepage.bean.MakeMoneyProgressInfo
import com.yy.lite.plugin.homepage.bean.MakeMoneyTimeNode
import com.yy.lite.plugin.homepage.bean.ShowBoxData
import com.yy.lite.plugin.homepage.core.httpservice.HomePageHttpService
import com.yy.lite.plugin.homepage.makemoney.repository.MakeMoneyRepository
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class MakeMoneyProgressViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv) {

    private val tag = "MakeMoneyProgressViewModel"

    /**
     * Refers to the repository object itself, since no constructor is called.
     */
    private val repository = MakeMoneyRepository
    val progressBarData = MutableLiveData<MakeMoneyProgressInfo>()
    val progressData = MutableLiveData<Int>()
    val tipsData = MutableLiveData<MakeMoneyTipsInfo>()
    val rewardDoneData = MutableLiveData<Boolean>()
    private var lastRequestTime = 0L

    /**
     * Milliseconds counted per resId, so one video can't add progress much past its own totalTime.
     */
    private val rewardCounts: MutableMap<String, Long> = mutableMapOf()

    /**
     * Index of the last claimed node, seeded from the server's rewardIndex; the next milestone is
     * at progressIndex + 1.
     */
    private var progressIndex = 0

    /**
     * Watched seconds, seeded from the server's progress and raised by one on each counted tick.
     */
    private var pendingProgress = 0

    //是否在请求领奖
    private var rewardRequesting = false
    private var rewardSeconds = 0

    /**
     * Stays true for 5 seconds after a minute tip, so upcoming-reward tips don't replace it.
     */
    private var tipsShowing = false
    private val handlerLazy = lazy { Handler(Looper.getMainLooper()) }
    val rewardResultData = MutableLiveData<MakeMoneyNodeReward>()
    val exitData = MutableLiveData<Int>()
    private var countDownJob: Job? = null
    private val reportIntervalMillis = 3 * 1000 // 每3秒上报一次

    /**
     * -1 lets the very first report pass the interval check.
     */
    private var lastReportTime = -1L

    /**
     * -1 means not yet seeded; seeding from server progress stops minute tips for minutes already
     * watched, e.g. progress 150 gives 2, so the next tip comes at 180 seconds.
     */
    private var lastWatchedMinute = -1

    private var resId: String? = null
    private var totalTime = 0L

    private var requestingShowBox = false
    val showBoxData = MutableLiveData<ShowBoxData>()

    //视频时间计数器
    private val reportCounter = AtomicInteger(0)

    /**
     * Both requests are launched independently, with no ordering between their results.
     */
    fun refresh() {
        requestProgressBarExitData()
        requestProgressBar()
    }

    fun requestShowBox() {
        KLog.d(tag) { "[requestShowBox] : " }
        // Blocks duplicate requests until a response arrives, including a null one.
        if (requestingShowBox) return
        requestingShowBox = true
        mLifecycleScope.launch(Dispatchers.Main) {
            val data = HomePageHttpService.requestShowBox()
            KLog.d(tag) { "[requestShowBox] : $data" }
            requestingShowBox = false
            data?.let { showBoxData.postValue(data) }
        }
    }

    private fun requestProgressBar() {
        mLifecycleScope.launch(Dispatchers.Main) {
            lastRequestTime = System.currentTimeMillis()
            // A null response leaves all state unchanged.
            repository.requestProgressBar()?.also {
                KLog.d(tag) { "[requestProgressBar] : info : $it" }
                progressBarData.value = it
                progressIndex = it.rewardIndex
                if (lastWatchedMinute == -1) lastWatchedMinute = (it.progress / 60)
                // When the server's rewardIndex is at or past the end of the list, e.g. 3 with
                // three nodes, the last node is claimed.
                if (progressIndex >= (it.timeNode?.size ?: 0)) {
                    it.timeNode?.lastOrNull()?.also { node ->
                        requestProgressBarReward(node)
                    }
                }
                // Local ticks continue from the server's count.
                this@MakeMoneyProgressViewModel.pendingProgress = it.progress
                onWatchedTimesChange(it.progress)
            }
        }
    }

    //下一个里程碑
    private fun getNextNode() = progressBarData.value?.timeNode?.getOrNull(progressIndex + 1)

    /**
     * Only its time is used, as the threshold for logged-out users.
     */
    private fun getFirstNodeOfList() = progressBarData.value?.timeNode?.firstOrNull()

    //请求可以领取的奖励
    private fun requestProgressBarExitData() {
        mLifecycleScope.launch(Dispatchers.Main) {
            val result = repository.requestProgressBarExitData()
            result?.let { exitData.postValue(it) }
        }
    }

    /**
     * 请求领取里程碑奖励
     */
    private fun requestProgressBarReward(node: MakeMoneyTimeNode) {
        // Ticks arrive every second, so this keeps the same node from being requested again while
        // a claim is in flight.
        if (rewardRequesting) return
        rewardRequesting = true
        KLog.d(tag) { "[requestProgressBarReward] : " }
        mLifecycleScope.launch(Dispatchers.Main) {
            val result = repository.requestProgressBarReward(node)
            if (result != null) {
                // A null result keeps the index, so a later tick retries the same node.
                progressIndex++
                KLog.d(tag) { "[requestProgressBarReward] : result :$result" }
                if (result.hasReward) {
                    rewardResultData.postValue(result)
                }
                if (result.isLast) {
                    exitData.postValue(0)
                    rewardDoneData.postValue(true)
                } else {
                    requestProgressBarExitData()
                }
            }
            // Cleared whether or not the claim succeeded.
            rewardRequesting = false
        }
    }

    //观看时长有改变
    private fun onWatchedTimesChange(times: Int) {
        // Progress never moves backwards: with 120 already posted, a value of 100 is dropped.
        if (times <= 0) return
        if (times < (progressData.value ?: 0)) return
        progressData.postValue(times)
        // A logged-out user past the first node only gets the login tip and no reward request. For
        // example, with a first node at 60, a value of 61 returns here, while 60 reaches the
        // logged-out branch below.
        if (!HomepageAppUtils.isLoggedIn()) {
            val firstNodeTime = getFirstNodeOfList()?.time ?: 0
            if (times > firstNodeTime) {
                tipsData.postValue(
                    MakeMoneyTipsInfo(
                        "login_reward",
                        firstNodeTime,
                        "登陆领取时长奖励"
                    )
                )
                return
            }
        }
        getNextNode()?.also { next ->
            KLog.d(tag) { "[onWatchedTimesChange] : times :$times" + "  , nextNode :$next  " }
            if (!tipsShowing) {
                if (HomepageAppUtils.isLoggedIn()) {
                    tipsData.postValue(
                        MakeMoneyTipsInfo(
                            "tending_reward_${next.time}",
                            next.time,
                            "即将获得${next.reward}金币"
                        )
                    )
                    rewardSeconds = next.time
                } else {
                    val firstNodeTime = getFirstNodeOfList()?.time ?: 0
                    if (times >= firstNodeTime) {
                        tipsData.postValue(
                            MakeMoneyTipsInfo(
                                "login_reward",
                                firstNodeTime,
                                "登陆领取时长奖励"
                            )
                        )
                        rewardSeconds = firstNodeTime
                    }
                }
            }
            // For example, a next node at 300 is claimed once times reaches 300.
            if (times >= next.time) requestProgressBarReward(next)
            showWatchedTimeTips(times)
        }
    }

    //观看时长达到1分钟，展示
    private fun showWatchedTimeTips(times: Int) {
        // Integer division, e.g. 125 seconds gives minute 2.
        val currentMinute = times / 60
        if (currentMinute > lastWatchedMinute) {
            tipsShowing = true
            KLog.d(tag) { "[showWatchedTimeTips] : times :  $times" }
            lastWatchedMinute = currentMinute
            tipsData.postValue(
                MakeMoneyTipsInfo(
                    "watched_time_${lastWatchedMinute}",
                    lastWatchedMinute * 60,
                    "已观看${lastWatchedMinute}分钟"
                )
            )
            hideTipsLater()
        }
    }

    /**
     * For example, 45 gives seconds, 120 gives "2" minutes, 90 gives "1.5" minutes and 5400 gives
     * "1.50" hours.
     */
    fun formatDuration(seconds: Int): String {
        return when {
            seconds < 60 -> "${seconds}秒"
            seconds in 60..3599 -> {
                if (seconds % 60 == 0) {
                    "${seconds / 60}分钟"
                } else {
                    "%.1f分钟".format(seconds / 60f)
                }
            }

            seconds >= 3600 -> "%.2f小时".format(seconds / 3600f)
            else -> "${seconds}秒"
        }
    }

    /**
     * 隐藏tips
     */
    private fun hideTipsLater() {
        // Clearing earlier timers restarts the 5-second window for each new tip.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            tipsShowing = false
        }, 5000)
    }

    private val handler
        get() = handlerLazy.value

    override fun onCleared() {
        super.onCleared()
        // Drops a pending tipsShowing reset so it doesn't run after the ViewModel is cleared.
        handler.removeCallbacksAndMessages(null)
    }

    fun onVideoPlaying(totalTime: Long, resId: String?) {
        KLog.d(tag) { "[onVideoPlaying] : totalTime : $totalTime , resId : $resId" }
        this.resId = resId
        this.totalTime = totalTime
        reportCounter.set(0)
        startCountDownJob()
    }

    fun startCountDown() {
        KLog.d(tag) { "[startCountDown] : " }
        startCountDownJob()
    }

    fun stopCountDown(state: VideoPlayState?) {
        KLog.d(tag) { "[stopCountDown] : $state" }
        // A forced report uploads the seconds counted so far, and it runs in its own coroutine
        // outside the cancelled job.
        reportVideoWatchTimeNow(true)
        countDownJob?.cancel()
    }

    private fun startCountDownJob() {
        // Only one loop may tick at a time, otherwise seconds would be counted twice.
        countDownJob?.cancel()
        // Runs on the main thread, as the progress and reward responses do, so the counters and
        // flags below are never touched from two threads. Each loop pass is one watched second.
        countDownJob = mLifecycleScope.launch(Dispatchers.Main) {
            while (true) {
                delay(1000)
                val currentResId = resId
                // Without a resId the loop keeps running but counts nothing.
                if (currentResId != null) {
                    if (!HomepageAppUtils.isLoggedIn()) {
                        val firstNodeTime = getFirstNodeOfList()?.time ?: 0
                        // A logged-out user past the first node has the display held at that
                        // node's time, and ticks stop adding progress.
                        if (pendingProgress > firstNodeTime) {
                            tipsData.postValue(
                                MakeMoneyTipsInfo(
                                    "login_reward",
                                    pendingProgress,
                                    "登陆领取时长奖励"
                                )
                            )
                            progressData.postValue(firstNodeTime)
                            continue
                        }
                    }
                    //视频总时长累加
                    reportCounter.incrementAndGet()
                    reportVideoWatchTimeNow()

                    // The first tick stores 1000, and later ticks add 1000 until the stored count
                    // exceeds totalTime. For example, with totalTime 3000, four ticks count and
                    // the fifth is skipped. reportCounter has already been raised, so uploads keep
                    // counting.
                    val count = rewardCounts[currentResId]
                    if (count == null) {
                        rewardCounts[currentResId] = 1000
                        // Stops here if the job was cancelled, so a cancelled loop doesn't advance
                        // progress.
                        ensureActive()
                        // Passes the current value and then increments it, e.g. 100 is reported
                        // and the field becomes 101.
                        onWatchedTimesChange(pendingProgress++)
                        continue
                    }
                    if (count > totalTime) {
                        continue
                    }
                    rewardCounts[currentResId] = count + 1000
                    ensureActive()
                    onWatchedTimesChange(pendingProgress++)
                }
            }
        }
    }

    private fun reportVideoWatchTimeNow(force: Boolean = false) {
        val currentTime = System.currentTimeMillis()
        // The check is strictly greater than 3000 ms since the last report.
        val intervalCondition = (currentTime - lastReportTime) > reportIntervalMillis

        if (intervalCondition || force) {
            mLifecycleScope.launch(Dispatchers.Main) {
                // With no resId, nothing is uploaded and the counter keeps its value.
                var rid: String = resId ?: return@launch
                try {
                    lastReportTime = currentTime
                    // Milliseconds to whole seconds, e.g. 125000 gives 125.
                    val secondTime = totalTime.div(1000).toInt()
                    // A non-numeric id throws here and is caught below. That happens before
                    // getAndSet, so the counted seconds are kept.
                    val videoId = rid.toLong()
                    // Reads and zeroes the counter in one step, so each counted second is uploaded
                    // once.
                    val count = reportCounter.getAndSet(0)
                    val result =
                        repository.uploadWatchVideoTime(
                            secondTime, videoId, count
                        )
                    KLog.d(tag) { "[reportVideoWatchTime] : $result" }
                } catch (e: Exception) {
                    KLog.e(tag, e) { "[reportVideoWatchTime] : error" }
                }
            }
        }
    }

    fun replayPendingProgress() {
        // Re-emits the current progress, which is ignored if it is zero or below the value already
        // posted.
        onWatchedTimesChange(pendingProgress)
    }
}
