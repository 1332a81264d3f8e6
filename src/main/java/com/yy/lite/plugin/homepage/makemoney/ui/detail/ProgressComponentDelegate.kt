/*
 * Drives the make-money progress bar, tips and reward dialogs for a video fragment by wiring
 * LiveData from MakeMoneyProgressViewModel, SlideVideoViewModel, the shared MakeMoneyModeViewModel
 * and the login service to a MakeMoneyProgressComponent. Creating the delegate registers every
 * observer and then asks the progress view model to refresh. Video play states start and stop the
 * view model's countdown, and its outputs come back as progress, tip and reward events. Reward
 * dialogs go through the host fragment's dialog queue, and their buttons either open the login
 * dialog or run a reward video through gotoAd.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.detail

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.yy.appbase.service.IBaseLoginService
import com.yy.appbase.service.LoginStatus
import com.yy.appbase.video.VideoPlayState
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.StringUtils
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.infrastructure.fragment.BaseFragment
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.bean.MakeMoneyNodeReward
import com.yy.lite.plugin.homepage.bean.ShowBoxData
import com.yy.lite.plugin.homepage.core.task.TaskEntranceManager
import com.yy.lite.plugin.homepage.makemoney.ui.dialog.MakeMoneyRewardData
import com.yy.lite.plugin.homepage.makemoney.ui.dialog.MakeMoneyRewardDialog
import com.yy.lite.plugin.homepage.makemoney.ui.dialog.RewardDialogSubButtonListener
import com.yy.lite.plugin.homepage.makemoney.ui.dialog.showExtraRewardToast
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyProgressViewModel
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyTipsInfo
import com.yy.lite.plugin.homepage.makemoney.widget.MakeMoneyProgressComponent
import com.yy.lite.plugin.homepage.makemoney.widget.ProportionInfo
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.reward.callback.RewardCallback
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import com.yy.lite.plugin.homepage.task.RewardVideoShower
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment
import com.yy.lite.plugin.homepage.ui.viewmodel.AdPageStateHolder
import com.yy.middleware.ad.adconfig.AdPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 赚钱模式ui代理
 */
class ProgressComponentDelegate(private val fragment: Fragment, var coroutineScope: CoroutineScope, progressComponent: MakeMoneyProgressComponent) {
    /**
     * Kept as a nullable copy of the constructor argument; each use goes through a safe call.
     */
    private var progressComponent: MakeMoneyProgressComponent? = progressComponent
    private val tag = "ProgressComponentDelegate"
    private var rewardDialog: MakeMoneyRewardDialog? = null
    /**
     * Last tip handed to the component, kept so the same seqId is not shown twice.
     */
    private var mTipsInfo: MakeMoneyTipsInfo? = null


    /**
     * Built lazily and scoped to the fragment; showExitRewardDialog asks the same provider for
     * this class again.
     */
    private val mProgressViewModel by lazy {
        YYViewModelProviders.of(fragment).get(MakeMoneyProgressViewModel::class.java)
    }

    /**
     * MakeMoneyModeViewModel is used as a shared object, not obtained from a provider.
     */
    private val mMakeMoneyViewModel by lazy {
        MakeMoneyModeViewModel
    }

    /**
     * Observers are attached before refresh() so the component is wired up before the view model
     * starts producing data.
     */
    init {
        observeViewModels()
        mProgressViewModel.refresh()

    }

    fun refreshProgress() {
        mProgressViewModel.requestShowBox()
    }

    /**
     * Returns true only when exitData holds a positive gold amount and the exit dialog was shown;
     * null, zero or negative gold shows nothing and returns false.
     */
    fun showExitRewardDialog(): Boolean {
        val makeMoneyProgressViewModel = YYViewModelProviders.of(fragment).get(MakeMoneyProgressViewModel::class.java)
        val gold: Int? = makeMoneyProgressViewModel.exitData.value
        var result = false
        if (gold != null && gold > 0) {
            val dialog = MakeMoneyRewardDialog(MakeMoneyRewardData(3, "现在退出将错失奖励", "", gold, "继续观看视频", "狠心退出", -1,false))
            dialog.rewardListener = (object : RewardDialogSubButtonListener {
                // The secondary button closes the page, but only when the fragment is a
                // BaseFragment; otherwise it only logs.
                override fun onSubButtonClick() {
                    val baseFragment: BaseFragment? = fragment as? BaseFragment
                    baseFragment?.finish()
                    KLog.d(tag) {
                        "[onSubBtnClick] : showStayDialog finish baseFragment $baseFragment"
                    }
                }

                override fun onRewardStart() {

                }

                // The main button only dismisses the dialog, so playback continues.
                override fun onRewardStop() {

                    dialog.dismiss()
                }

                // Clears the stored reference so later dismiss calls do not reach a finished
                // dialog.
                override fun onRewardReset() {
                    rewardDialog = null
                }
            })
            rewardDialog = dialog
            rewardDialog?.showInCurrentFragment()
            result = true
        }
        return result
    }

    private fun observeViewModels() {
        val slideVideoViewModel = YYViewModelProviders.of(fragment).get(SlideVideoViewModel::class.java)

        // Only the newest video view drives the countdown: the previous view's observer goes first.
        var playStateSource: LiveData<VideoPlayState>? = null
        var playStateObserver: Observer<VideoPlayState>? = null
        // Each new video view replaces the play-state source: the old observer is removed first,
        // so only the newest view's states reach the countdown.
        slideVideoViewModel.videoViewLiveData.observe(fragment, Observer { videoView->
            playStateObserver?.let { playStateSource?.removeObserver(it) }
            playStateSource = videoView?.mPlayStateLiveData
            // BUFFERING is ignored, PLAYING reports the duration, RESUME starts the countdown,
            // PAUSED and STOPPED stop it with that state, and a null or any other state falls
            // through to stopCountDown.
            playStateObserver = Observer<VideoPlayState> {
                if (it != null) {
                    when (it) {
                        VideoPlayState.BUFFERING -> {
                            return@Observer
                        }
                        VideoPlayState.PLAYING -> {
                            val duration: LiveData<*>? = videoView.mPlayerInfoLiveDataMap?.get("totalTime")
                            // The total time is parsed from the string form of whatever the
                            // "totalTime" LiveData holds.
                            val totalTime = StringUtils.safeParseLong(duration?.value.toString())
                            // The pid is read from slideVideoViewModel's current videoView, not
                            // from the view captured by this observer.
                            mProgressViewModel.onVideoPlaying(totalTime, slideVideoViewModel.videoView?.playInfo?.pid)
                            return@Observer
                        }

                        VideoPlayState.RESUME -> {
                            // A null selection state counts as not on the ad page, so the
                            // countdown starts.
                            val isInDetailPage = AdPageStateHolder.isAdPageSelected.value ?: false
                            if (!isInDetailPage) {
                                mProgressViewModel.startCountDown()
                            }
                            return@Observer
                        }
                        VideoPlayState.PAUSED, VideoPlayState.STOPPED -> {
                            mProgressViewModel.stopCountDown(it)
                            return@Observer
                        }
                        else -> {
                        }
                    }
                }
                mProgressViewModel.stopCountDown(it)
            }
            // Bound to the fragment lifecycle, so it stops delivering when the fragment is
            // destroyed.
            playStateSource?.observe(fragment, playStateObserver!!)

        })
        mProgressViewModel.tipsData.observe(fragment, Observer { tipsInfo ->
            tipsInfo?.let {
                // TextUtils.equals treats two nulls as equal, and a missing previous tip never
                // matches a real seqId, so the first tip is always shown.
                if(!TextUtils.equals(it.seqId,mTipsInfo?.seqId)){
                        progressComponent?.showTip(it.seqId, it.time, it.tips)
                        // Only the "login_reward" tip triggers the login-tip exposure report.
                        if (it.seqId == "login_reward") {
                            HomepageTabReporter.instance.reportLoginTipShow()
                        }
                        mTipsInfo = it
                }

            }
        })
        mProgressViewModel.rewardDoneData.observe(fragment, Observer {
            progressComponent?.hideTip()
        })
        // Each node reward opens the time-reward dialog and refreshes the shared earnings info.
        mProgressViewModel.rewardResultData.observe(fragment, Observer {
            showTimeRewardDialog(it)
            mMakeMoneyViewModel.refreshMakeMoneyInfo()
        })
        mProgressViewModel.progressBarData.observe(fragment, Observer {
            it?.let { value ->
                progressComponent?.visibility = View.VISIBLE
                progressComponent?.setMax(value.total)
                progressComponent?.setProgress(value.progress)
                // Each time node becomes a marker at time/total, so a node at 300 on a total of
                // 1200 sits at 0.25. A null node list gives no markers.
                val proportionList = value.timeNode?.map { num ->
                    ProportionInfo(num.time.toFloat() / value.total.toFloat(), mProgressViewModel.formatDuration(num.time))
                } ?: ArrayList<ProportionInfo>()
                progressComponent?.setProportionContent(proportionList)
            }
        })
        // Carries progress updates between full bar rebuilds, so the max and markers stay
        // unchanged.
        mProgressViewModel.progressData.observe(fragment, Observer {
            if (it != null) {
                progressComponent?.setProgress(it)
            }
        })
        mMakeMoneyViewModel.moneyInfo.observe(fragment, Observer {
            it?.let { info ->
                val lockContent = if (mMakeMoneyViewModel.isLocked()) {
                    "恭喜完成本轮赚钱模式，"
                } else {
                    ""
                }
                progressComponent?.setEarnedText(info.getEarnedCoinToday(), lockContent)
            }
        })

        mProgressViewModel.showBoxData.observe(fragment, Observer {
            it?.let {
                // Only show == 1 opens the box dialog; any other value is ignored.
                if (it.show == 1) {
                    showBoxRewardDialog(it)
                }
            }
        })
        progressComponent?.setTipViewClickCallBack {
            // Tapping a tip does something only when logged out: it reports the click, remembers
            // action "4" and opens login.
            if (!HomepageAppUtils.isLoggedIn()){//tip到登入来源上报
                HomepageTabReporter.instance.reportLoginTipClick()
                HomepageTabReporter.instance.reportAndRememberAction("4")
                HomepageAppUtils.openLoginDialog()
            }
        }
        // The login service is looked up by router path; if the lookup gives null, no login
        // observer is registered.
        val loginService = HomePagePluginServiceManager.instance.routerService.getService("/login/LoginService") as IBaseLoginService?
        loginService?.loginStatusLiveData?.observe(fragment, Observer {
            KLog.i(tag){"[loginStatusLiveData] status:$it"}
            when(it){
                LoginStatus.LOGIN_SUCCESS->{
                    // After a successful login, progress held while logged out is replayed and the
                    // remembered action report is sent.
                    mProgressViewModel.replayPendingProgress()
                    HomepageTabReporter.instance.reportLastActionIfSet()
                }
                else -> {
                }
            }
        })

    }

    /**
     * Dismisses any stored exit dialog first. The new dialog is queued, not kept in rewardDialog.
     */
    private fun showTimeRewardDialog(reward: MakeMoneyNodeReward) {
        rewardDialog?.dismiss()
        val buttonContent = if (reward.hasAd) "额外领取${reward.adCoin}金币" else "知道了"
        val title = if (reward.isLast) "恭喜完成一轮赚钱模式" else "恭喜获得金币"
        val rewardData = MakeMoneyRewardData(3, title, "已观看${mProgressViewModel.formatDuration(reward.timeNode.time)}，成功领取时长奖励", reward.timeNode.reward, buttonContent, "", -1)
        val dialog = MakeMoneyRewardDialog(rewardData)
        dialog.rewardListener = (object : RewardCallback {
            override fun onRewardStart() {
                HomepageTabReporter.instance.reportTimeRewardDialogShow()

            }

            // While logged out, the dialog stays open, action "2" is remembered and login opens.
            // Otherwise the dialog closes, the ad runs only if hasAd, and the click is reported as
            // "1" with an ad or "2" without.
            override fun onRewardStop() {
                if (!HomepageAppUtils.isLoggedIn()) {
                    HomepageTabReporter.instance.reportAndRememberAction("2")
                    HomepageAppUtils.openLoginDialog()
                } else {
                    dialog.dismiss()
                    if (reward.hasAd) {
                        gotoAd(reward.adId, reward.adCoin)
                    }
                    val type = if (reward.hasAd) "1" else "2"
                    HomepageTabReporter.instance.reportTimeRewardDialogClick(type)
                }
            }

            // Reset is reported as type "3".
            override fun onRewardReset() {
                HomepageTabReporter.instance.reportTimeRewardDialogClick("3")
            }
        })
        showDialogInQueue(dialog)
    }

    /**
     * Same flow as the time dialog, but it always runs an ad, using data.adType as the ad id, and
     * reports clicks as "1" and resets as "2".
     */
    private fun showBoxRewardDialog(data: ShowBoxData) {
        rewardDialog?.dismiss()
        val rewardData = MakeMoneyRewardData(3, "恭喜获得额外金币", "获得额外金币奖励机会", data.gold, "立即领取", "", -1)
        val dialog = MakeMoneyRewardDialog(rewardData)
        dialog.rewardListener = (object : RewardCallback {
            override fun onRewardStart() {
                HomepageTabReporter.instance.reportBoxDialogShow()
            }

            override fun onRewardStop() {
                if (!HomepageAppUtils.isLoggedIn()) {
                    HomepageTabReporter.instance.reportAndRememberAction("3")
                    HomepageAppUtils.openLoginDialog()
                } else {
                    dialog.dismiss()
                    gotoAd(data.adType, data.gold)
                    HomepageTabReporter.instance.reportBoxDialogClick("1")
                }
            }

            override fun onRewardReset() {
                HomepageTabReporter.instance.reportBoxDialogClick("2")
            }
        })
        showDialogInQueue(dialog)
    }

    /**
     * Uses the fragment itself if it is a BaseFragment, else its host fragment. If neither is a
     * BaseFragment, the dialog is not shown.
     */
    private fun showDialogInQueue(dialog: MakeMoneyRewardDialog) {
        (fragment as? BaseFragment ?: fragment.getHostFragment() as? BaseFragment)?.dialogQueueManager?.showDialogInQueue(dialog, "make_money")
    }

    private fun gotoAd(adId: Int, reward: Int) {
        // A detached fragment has no activity, so no ad is shown.
        val activity = fragment.activity ?: return

        val rewardVideoShower = RewardVideoShower()
        rewardVideoShower.showRewardVideo(activity, AdPosition.fromValue(adId), "make_money") {
            KLog.d(tag) {
                "[gotoAd] : adId : $adId ,  result : $it"
            }
            // Only a result of 1 leads to the coin request. Any other result just logs.
            if (it == 1) {
                // On the UI dispatcher, the coin request completes before the toast and the
                // earnings refresh, which run whatever the result is.
                coroutineScope.launch(CoroutinesTask.UI) {
                    val result = TaskEntranceManager.requestRewardCoin(adId)
                    KLog.i(tag) {
                        "[gotoAd] : reqRewardCoin: result -> $result"
                    }
                    showExtraRewardToast(reward)
                    mMakeMoneyViewModel.refreshMakeMoneyInfo()
                }
            }

        }
    }

}
