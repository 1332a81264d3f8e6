/*
 * Shows or hides a lucky-bag view based on task-status data, and claims the reward after a login
 * auth event. Building the delegate registers it for LoginNotifyId.AUTH and starts observing the
 * status LiveData for the fragment's lifecycle. When that data reports status 1, the view is
 * inflated from the stub and wired to the shared LuckyBagController. start() queries the status
 * again, and starts play-state tracking once the view exists. Call release() when done, to undo
 * the registration and stop the view's animations.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.detail

import android.view.View
import android.view.ViewStub

import androidx.fragment.app.Fragment

import com.yy.appbase.ui.widget.IActVideoAPI
import com.yy.base.logger.KLog
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationListener
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.reward.luckybag.model.LuckyBagRepository
import com.yy.lite.plugin.homepage.reward.luckybag.view.LuckyBagView
import com.yy.lite.plugin.homepage.reward.luckybag.view.LuckyBagController
import com.yy.lite.plugin.homepage.statics.HomepageEntryReporter
import com.yy.yylite.login.event.LoginNotifyId
import com.yy.yylite.login.event.LoginSuccessAuthEventArgs

class LuckyBagDelegate(
    private val fragment: Fragment,
    private val luckyBagViewStub: ViewStub,
    private val slideVideoViewModel: SlideVideoViewModel?
): NotificationListener {

    private val logTag = "MakeMoneyLuckyBagDelegate"

    private val luckyBagController = LuckyBagController()
    private var luckyBagView: LuckyBagView? = null
    /**
     * Set once and never cleared, so observePlayState runs at most once for each delegate, however
     * often start() is called.
     */
    private var playStateObserved = false

    init {
        init()
    }

    fun start() {
        checkLuckyBagStatus(fragment, slideVideoViewModel)
    }

    /**
     * Runs during construction, so every delegate is registered with NotificationCenter until
     * release() is called.
     */
    private fun init() {
        NotificationCenter.getInstance().registerObserver(LoginNotifyId.AUTH, this)
        initLuckyBagView()
    }

    // 查询任务状态, 任务进行中时开始跟踪播放状态
    private fun checkLuckyBagStatus(fragment: Fragment, slideVideoViewModel: SlideVideoViewModel?) {
        KLog.i(logTag) { "checkLuckyBagStatus: start" }
        luckyBagController.luckyBagModel.checkTaskStatus(object : LuckyBagRepository.StatusCallback {
            override fun onTaskStatus(taskStatus: IActVideoAPI.TaskStatus) {
                KLog.i(logTag) { "checkLuckyBagStatus: onGetStatus, taskStatus = $taskStatus" }
                // Status 1 means the task is in progress; initLuckyBagView uses the same value to
                // show the view.
                if (taskStatus.status == 1) {
                    // If the status arrives while luckyBagView is still null, play-state tracking
                    // is not started. Each swipe checks the status again; tracking starts once.
                    luckyBagView?.takeIf { !playStateObserved }?.let {
                        playStateObserved = true
                        luckyBagController.observePlayState(fragment, it, slideVideoViewModel)
                    }
                }
            }
        }, true)
    }

    private fun initLuckyBagView() {
        luckyBagController.luckyBagModel.getTaskStatusLiveData().observe(fragment) { rewardInfo ->
            KLog.i(logTag) {
                "initLuckyBagView: status=${rewardInfo?.status}, restTime=${rewardInfo?.restTime}"
            }
            // A null rewardInfo or restTime counts as 0, which makes bagFull true: restTime 30
            // gives false, while 0 or -5 gives true.
            val restTime = rewardInfo?.restTime ?: 0
            luckyBagController.bagFull = restTime <= 0
            if (rewardInfo?.status == 1) {
                // The entry-show report is sent only when the stub reads GONE just before being
                // shown; the first VISIBLE also inflates the stub.
                if (luckyBagViewStub.visibility == View.GONE) {
                    HomepageEntryReporter.instance.reportEntryShow("2")
                }
                luckyBagViewStub.visibility = View.VISIBLE
                // Needs fragment.view to be non-null whenever status 1 arrives; the controller is
                // attached again on each such update.
                luckyBagView = fragment.view!!.findViewById<LuckyBagView>(R.id.lucky_bag_view)
                luckyBagView?.setUpLuckyBagController(luckyBagController)
            } else {
                luckyBagViewStub.visibility = View.GONE
            }
        }
    }

    // 福袋可见且累计时长大于0时领取奖励
    private fun checkGetLuckyBag() {
        // Reached only from notify on login success; claims with showReward only when the bag is
        // visible and nowTimes is above 0.
        KLog.d(logTag) { "checkGetLuckyBag : ${luckyBagController.nowTimes}" }
        if (luckyBagController.viewVisible) {
            if (luckyBagController.nowTimes > 0) {
                luckyBagController.getTaskReward(showReward = true)
            }
        }
    }


    override fun notify(notification: Notification) {
        // Only a LoginSuccessAuthEventArgs body acts; any other body on the AUTH id is ignored.
        when (notification.body) {
            is LoginSuccessAuthEventArgs -> checkGetLuckyBag()
            else -> {}
        }
    }

    /**
     * Reverses the registration made in init, so NotificationCenter stops delivering login events
     * to this delegate.
     */
    fun release() {
        NotificationCenter.getInstance().unregisterObserver(LoginNotifyId.AUTH, this)
        luckyBagController.luckyBagModel.clearLuckyBag()
        luckyBagView?.stopAnimations()
    }

}
