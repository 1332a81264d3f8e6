/*
 * Drives a home-page lucky bag widget: a bag image, a round progress ring, a text bubble and a
 * floating "+coins" label, all inflated into this layout. Timing, task tracking and reward
 * requests belong to a LuckyBagController, and this view reacts to its RewardListener callbacks.
 * The controller must be set with setUpLuckyBagController before startCountTime. A finished task
 * plays the Bezier animation, then a reward request; the result updates the bubble and restarts
 * timing. Tapping a full bag opens LuckyBagRewardDialog, whose handlers play an ad video, request
 * coins and then clear the bag for a new round.
 */
package com.yy.lite.plugin.homepage.reward.luckybag.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.yy.appbase.ui.widget.IActVideoAPI
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.ToastUtils
import com.yy.lite.activity.proto.BonusRewardProtocol
import com.yy.lite.activity.proto.WatchVideoProto
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.core.task.TaskEntranceManager
import com.yy.lite.plugin.homepage.makemoney.ui.dialog.showExtraRewardToast
import com.yy.lite.plugin.homepage.makemoney.util.MakeMoneyAnimationUtil
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import com.yy.lite.plugin.homepage.reward.callback.RewardCallback
import com.yy.lite.plugin.homepage.reward.callback.RewardCloseListener
import com.yy.lite.plugin.homepage.reward.callback.RewardListener
import com.yy.lite.plugin.homepage.reward.luckybag.LuckyBagAnimator
import com.yy.lite.plugin.homepage.reward.luckybag.model.LuckyBagRepository
import com.yy.lite.plugin.homepage.reward.widget.BezierLayout
import com.yy.lite.plugin.homepage.reward.widget.RoundProgressView
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import com.yy.lite.plugin.homepage.task.RewardVideoShower
import com.yy.lite.plugin.homepage.utils.IntervalGuard
import com.yy.middleware.ad.adconfig.AdPosition
import com.yy.yylite.baseapi.util.getLifecycleScopeHostFragment

import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Desc: 福袋
 */
class LuckyBagView : RelativeLayout, RewardListener {

    /**
     * NO_TASK is the fallback restTimes when no reward info exists, so checkTip's "restTimes <= 0"
     * test passes (-1 <= 0) and takes the limit branch.
     */
    companion object {
        private const val TAG = "LuckyBagView"
        private const val DELAY_3000L = 3000L
        private const val DELAY_5000L = 5000L
        private const val NO_TASK = -1
    }

    /**
     * Saved by startCountTime and reused by restartCountTime, showRewardDialog and
     * RewardDialogHandler; while it is null or hidden the reward dialog cannot open.
     */
    private var fragment: Fragment? = null

    /**
     * Keeps the rotation started by showFullLuckyBag so that clearLuckyBag can cancel it.
     */
    private var animator: ObjectAnimator? = null

    /**
     * Set true by dismissBubble and reset to false by checkTip; read after checkTip's 3 s delay to
     * skip restarting the timer once the user has closed the login bubble.
     */
    private var tipDismissed = false

    /**
     * Makes the first-time UI setup run once; later calls only replace the controller reference.
     */
    private var controllerSetUp = false

    private var luckyBagController: LuckyBagController? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView(context)
    }

    /**
     * Inflates the layout attached to this view and installs the default top-area click handler,
     * which showRewardResult, showGetMoneySuccessBubble and clearLuckyBag later replace or remove.
     */
    private fun initView(context: Context) {
        KLog.i(TAG) { "LuckyBagView init" }
        LayoutInflater.from(context).inflate(R.layout.hp_lucky_bag_view, this, true)
        findViewById<RelativeLayout>(R.id.top_pic_rly)?.setOnClickListener {
            handleTopPicClick()
        }
    }

    /**
     * 设置 LuckyBagController
     */
    fun setUpLuckyBagController(luckyBagController: LuckyBagController) {
        // The reference is updated before the guard, so callbacks always use the newest controller
        // even when the UI setup is skipped.
        this.luckyBagController = luckyBagController
        if (controllerSetUp) return
        // A full bag forces the progress value to 100 before the ring reads it, so the ring is
        // drawn full and the bag spins.
        if (luckyBagController.bagFull) {
            luckyBagController.progressLiveData.value = 100.0
            setBubbleText("福袋已满，点击开启福袋")
            showFullLuckyBag()
        } else {
            findViewById<ImageView>(R.id.red_bag_iv)?.setImageResource(R.drawable.hp_lucky_bag_empty)
        }
        // The ring takes the LiveData value and falls back to 0 when it has not been set.
        findViewById<RoundProgressView>(R.id.progress_view)?.setProgress(
            luckyBagController.progressLiveData?.value?.toFloat() ?: 0f
        )
        controllerSetUp = true
    }

    /**
     * Default top-area handler: when logged out it flags the controller, records action "1" and
     * opens login; when logged in it acts only if the bag is full.
     */
    private fun handleTopPicClick() {
        if (!HomepageAppUtils.isLoggedIn()) {
            luckyBagController?.viewVisible = true
            HomepageTabReporter.reportAndRememberAction("1")
            HomepageAppUtils.openLoginDialog()
            return
        }
        if (luckyBagController?.bagFull == true) {
            showRewardDialog()
            HomepageTabReporter.reportLuckyBagClick(true)
        }
    }

    /**
     * Installed by showRewardResult once the bag is full, so it skips the bagFull check that
     * handleTopPicClick makes.
     */
    private fun handleFullBagTap() {
        if (HomepageAppUtils.isLoggedIn()) {
            showRewardDialog()
            HomepageTabReporter.reportLuckyBagClick(true)
        } else {
            luckyBagController?.viewVisible = true
            HomepageTabReporter.reportAndRememberAction("1")
            HomepageAppUtils.openLoginDialog()
        }
    }

    /**
     * The click is reported as "not full" whether the toast or the login dialog appears.
     */
    private fun showRemainingToast(remainingTimes: Int) {
        if (HomepageAppUtils.isLoggedIn()) {
            ToastUtils.showToast(context, "再完成${remainingTimes}次可开启福袋", Toast.LENGTH_SHORT)
        } else {
            luckyBagController?.viewVisible = true
            HomepageTabReporter.reportAndRememberAction("1")
            HomepageAppUtils.openLoginDialog()
        }
        HomepageTabReporter.reportLuckyBagClick(false)
    }

    /**
     * 开始贝塞尔动画
     */
    private fun startBezierAnimation() {
        // Hands the Bezier layout and this listener to the controller; the reward request is sent
        // later from onBezierAnimationEnd.
        findViewById<BezierLayout>(R.id.bezier)?.let {
            luckyBagController?.bindTaskListener(it, this)
        }
    }

    /**
     * 重启统计时间
     */
    private fun restartCountTime() {
        // Reuses the fragment saved by the last startCountTime call, or null if none was saved.
        startCountTime(fragment)
    }

    /**
     * 开始统计时间
     */
    fun startCountTime(fragment: Fragment?) {
        KLog.i(TAG) { "startCountTime:" }
        // Starts the controller's timing against the progress ring; when the controller reports
        // that login is needed, the login tip is also shown for 5 s.
        this.fragment = fragment
        findViewById<RoundProgressView>(R.id.progress_view)?.let {
            luckyBagController?.startCountTime(it, this)
        }

        if (luckyBagController?.needLoginForReward() == true) {
            showUnGetBonusTip()
        }
    }

    /**
     * 贝塞尔动画结束
     */
    override fun onBezierAnimationEnd() {
        KLog.d(TAG) { "onBezierAnimationEnd:" }
        // 飞金动画结束后发起奖励请求
        luckyBagController?.getTaskReward(false)
    }

    override fun onLuckyBagShow() {
    }

    override fun onSingleTaskComplete() {
        KLog.d(TAG) { "onSingleTaskComplete:" }
        // Switches the bag to its "adding" image before the coin flight begins.
        findViewById<ImageView>(R.id.red_bag_iv)?.setImageResource(R.drawable.hp_lucky_bag_adding)
        startBezierAnimation()
    }

    /**
     * 显示领取成功气泡
     */
    private fun showGetMoneySuccessBubble() {
        // After a successful claim, both the bubble and the top area route to the task page, and
        // the bag image turns into a coin icon.
        findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.VISIBLE
        setBubbleText(resources.getString(R.string.hp_task_bubble_tip_finish))
        findViewById<LinearLayout>(R.id.hp_bubble_lly)?.setOnClickListener {
            openTask()
        }
        findViewById<ImageView>(R.id.red_bag_iv)?.setImageResource(R.drawable.hp_gold_coin_icon)
        findViewById<RelativeLayout>(R.id.top_pic_rly)?.setOnClickListener {
            openTaskUri()
        }

    }

    private fun openTask() {
        openTaskUri()
    }


    private fun openTaskUri() {
        val uriService = HomePagePluginServiceManager.instance.routerService.yyUriService
        uriService?.handleUriString("yylitemobile://task/5")
    }

    override fun onTaskRewardUpdate(resp: WatchVideoProto.WatchVideoGetBonusResp, showReward: Boolean, isReachLimit: Boolean) {

    }

    /**
     * Hides this whole view and resets the controller's count once the video task is done.
     */
    override fun onVideoTaskDone() {
        ToastUtils.showToast(context, "您已完成视频任务", Toast.LENGTH_SHORT)
        visibility = View.GONE
        luckyBagController?.resetNowTimes()
    }

    override fun onRewardFailed() {
        ToastUtils.showToast(context, "金币领取失败", Toast.LENGTH_SHORT)
    }


    /**
     * Makin g-money info is refreshed for every result. On success the coroutine pauses timing,
     * hides the bubble after 3 s and clears the bag after 3 s more; ensureActive stops the
     * sequence if the host scope is cancelled. On failure the tip flow runs with the response's
     * gold count.
     */
    override fun onRewardResult(resp: BonusRewardProtocol.BonusRewardResponse, showReward: Boolean, isReachLimit: Boolean) {
        KLog.d(TAG) { "[onGetMoneyRewardSuccess] resp : $resp" }
        MakeMoneyModeViewModel.refreshMakeMoneyInfo()
        if (resp.success) {
            showGetMoneySuccessBubble()
            // With no host lifecycle scope nothing is launched, so the success bubble stays
            // visible and timing is not paused.
            getLifecycleScopeHostFragment()?.launch(CoroutinesTask.UI) {
                luckyBagController?.pauseCountTime()
                delay(DELAY_3000L)
                ensureActive()
                findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.GONE
                delay(DELAY_3000L)
                ensureActive()
                luckyBagController?.luckyBagModel?.clearLuckyBag()
            }

        } else {
            showTip(resp.goldCount, isReachLimit)
        }
    }


    override fun onRewardError() {
        // An errored request still plays the tip flow, with 0 passed as the gold count.
        showTip(0)
    }

    override fun onVideoRewardLimitReached() {
        findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.VISIBLE
        // The empty listener replaces any earlier bubble click action, so taps do nothing while
        // the limit text shows; the bubble hides after 3 s with no cancellation check.
        getLifecycleScopeHostFragment()?.launch(CoroutinesTask.UI) {
            setBubbleText(resources.getString(R.string.hp_task_bubble_tip_limit))
            findViewById<LinearLayout>(R.id.hp_bubble_lly)?.setOnClickListener {

            }
            delay(DELAY_3000L)
            findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.GONE
        }
    }


    /**
     * Returns without any UI change when the controller has no current task. The label animates
     * the current task's gold count, not the goldCount argument, and only a fetched status of 1
     * leads to checkTip with the model's task status.
     */
    private fun showTip(goldCount: Int, isReachLimit: Boolean = false) {
        KLog.d(TAG) { "showTip: goldCount=$goldCount, isReachLimit=$isReachLimit" }
        val currentTask = luckyBagController?.currentTask ?: return
        showGoldCoinAmount(currentTask.goldCount, object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // Empty implementation - no action needed
            }

            override fun onAnimationEnd(animation: Animator?) {
                luckyBagController?.luckyBagModel?.checkTaskStatus(object : LuckyBagRepository.StatusCallback {
                    override fun onTaskStatus(status: IActVideoAPI.TaskStatus) {
                        KLog.d(TAG) { "[onAnimationEnd] checkTaskStatus: status = $status" }
                        if (status.status == 1) {
                            val taskStatus = luckyBagController?.luckyBagModel?.taskStatus
                            checkTip(goldCount, isReachLimit, taskStatus)

                        }
                    }
                }, true)
            }

            override fun onAnimationCancel(animation: Animator?) {
                // Empty implementation - no action needed
            }

            override fun onAnimationRepeat(animation: Animator?) {
                // Empty implementation - no action needed
            }
        })

    }

    private fun checkTip(goldCount: Int, isReachLimit: Boolean, rewardInfo: BonusRewardProtocol.RewardInfo?) {

        // Enters the limit branch when the controller reports the limit or no times remain, e.g.
        // restTimes 0, or a null rewardInfo giving NO_TASK; otherwise timing restarts at once.
        if (luckyBagController?.isRewardLimitReached() == true || (rewardInfo?.restTimes ?: NO_TASK) <= 0) {
            tipDismissed = false
            findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.VISIBLE
            luckyBagController?.resetSessionTimes()
            // When rewardInfo is null only the bubble is made visible, and timing is not restarted
            // here.
            if (rewardInfo != null) {
                getLifecycleScopeHostFragment()?.launch(CoroutinesTask.UI) {
                    KLog.d(TAG) { "checkTip: restTimes=${rewardInfo.restTimes}" }
                    if (!HomepageAppUtils.isLoggedIn() && rewardInfo.restTimes <= 0) {
                        // Logged-out users see the base gold times the multiplier, e.g. 100 × 3
                        // gives "登录领取300金币".
                        val goldCount = rewardInfo.goldCount * rewardInfo.multiplier
                        setBubbleText("登录领取${goldCount}金币")
                        showFullLuckyBag()
                        findViewById<LinearLayout>(R.id.hp_bubble_lly)?.setOnClickListener {
                            dismissBubble()
                        }
                    } else {
                        // Unless the limit was hit, the gold is scaled by bonusTimes + 1, e.g. 50
                        // with bonusTimes 2 shows 150; at the limit it stays 50.
                        val displayGold = if (isReachLimit) goldCount else goldCount * (rewardInfo.bonusTimes + 1)
                        showRewardResult(displayGold, rewardInfo.restTimes)
                    }
                    delay(DELAY_3000L)
                    ensureActive()
                    findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.GONE
                    //如果已经关闭直接不出弹窗（只针对登录）
                    if (!tipDismissed) {
                        restartCountTime()
                    }

                }
            }
        } else {
            // Tasks remain and the limit is not reached, so the next countdown starts with no
            // bubble.
            restartCountTime()
        }
    }

    /**
     * 设置气泡文本并显示气泡
     */
    private fun setBubbleText(text: String) {
        // Also makes the bubble visible, so callers need not show it separately.
        findViewById<TextView>(R.id.hp_bubble_label)?.text = text
        findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.VISIBLE
    }

    private fun showRewardResult(goldCount: Int, restTimes: Int) {
        // restTimes 0 or below marks the bag full in the controller, which handleTopPicClick and
        // setUpLuckyBagController read later. For example, restTimes 2 shows "再完成2次" and the top
        // tap only toasts the remaining count.
        val isBagFull = restTimes <= 0
        luckyBagController?.bagFull = isBagFull
        if (isBagFull) {
            setBubbleText("福袋已满，点击开启福袋")
            showFullLuckyBag()
            findViewById<RelativeLayout>(R.id.top_pic_rly)?.setOnClickListener {
                handleFullBagTap()
            }
        } else {
            setBubbleText("收获${goldCount}金币, 再完成${restTimes}次可开启福袋")
            findViewById<RelativeLayout>(R.id.top_pic_rly)?.setOnClickListener {
                showRemainingToast(restTimes)
            }
        }
    }

    /**
     * 福袋满了
     */

    private fun showFullLuckyBag() {
        // The rotation animator is kept for later cancellation; the "full" report is sent even
        // when the image view is absent.
        val imageView = findViewById<ImageView>(R.id.red_bag_iv)
        if (imageView != null) {
            imageView.setImageResource(R.drawable.hp_lucky_bag_full)
            animator = MakeMoneyAnimationUtil.startRotate(imageView)
        }
        HomepageTabReporter.reportLuckyBagFull()
    }

    /**
     * 未获得请求前的福袋提示（5秒后消失）
     */
    private fun showUnGetBonusTip() {
        // Without a task status no tip is shown and no coroutine starts; the bubble hides after 5
        // s.
        val taskStatus = luckyBagController?.luckyBagModel?.taskStatus ?: return
        getLifecycleScopeHostFragment()?.launch(CoroutinesTask.UI) {
            showLoginRewardTip(taskStatus.goldCount)
            delay(DELAY_5000L)
            findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.GONE
        }
    }

    /**
     * 展示登录领取金币气泡
     */
    private fun showLoginRewardTip(goldCount: Int) {
        val controller = luckyBagController
        // rewardVisible limits the login bubble to once per controller; its text multiplies gold
        // by nowTimes, e.g. 20 × 3 shows 60. The image, coin label and full ring are set on every
        // call.
        if (controller != null && !controller.rewardVisible) {
            findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.VISIBLE
            setBubbleText("登录领取${goldCount * controller.nowTimes}金币")
            findViewById<LinearLayout>(R.id.hp_bubble_lly)?.setOnClickListener {
                dismissBubble()
            }
            controller.rewardVisible = true
        }
        findViewById<ImageView>(R.id.red_bag_iv)?.setImageResource(R.drawable.hp_lucky_bag_adding)
        showGoldCoinAmount(goldCount, null)
        findViewById<RoundProgressView>(R.id.progress_view)?.setProgress(100f)
    }

    /**
     * 关闭气泡弹窗
     */
    private fun dismissBubble() {
        // Setting tipDismissed stops checkTip from restarting timing after its delay, while the
        // login dialog opens.
        findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.GONE
        tipDismissed = true
        luckyBagController?.viewVisible = true
        HomepageTabReporter.reportAndRememberAction("1")
        HomepageAppUtils.openLoginDialog()
    }

    /**
     * 展示获取金币动画
     */

    private fun showGoldCoinAmount(showGoldCount: Int, listener: Animator.AnimatorListener?) {
        findViewById<TextView>(R.id.gold_coin_amount)?.let {
            // Visibility and opacity are reset before each play, so the label starts visible
            // whatever state the previous animation left.
            it.visibility = View.VISIBLE
            it.text = "+$showGoldCount"
            it.alpha = 1.0f
            LuckyBagAnimator.playLuckyBagAnim(it, listener)
        }
    }

    /**
     * 展示奖励弹窗
     */
    private fun showRewardDialog() {
        // When checkInterval returns true the tap is ignored. Timing is stopped before the
        // remaining checks, so it stays stopped even when no task status exists or the fragment is
        // hidden and no dialog appears.
        if (IntervalGuard.checkInterval()) return
        luckyBagController?.stopCountTime()
        val resp: BonusRewardProtocol.RewardInfo =
            luckyBagController?.luckyBagModel?.taskStatus ?: return
        if (fragment == null || fragment?.isVisible == false) {
            return
        }
        val fragmentManager = fragment?.fragmentManager ?: return
        // The dialog gets the ad id and reward amount. Closing it runs the ad flow through
        // RewardDialogHandler, and its start/stop/reset events go to VideoTaskHandler.
        val data = LuckyBagRewardData(typeId = resp.adId, coinAmount = resp.rewardAmount)
        val dialog = LuckyBagRewardDialog(data).apply {
            taskListener = RewardDialogHandler(this, resp, this@LuckyBagView)
            rewardListener = VideoTaskHandler(this@LuckyBagView)
        }
        dialog.show(fragmentManager)
    }

    /**
     * 播放广告奖励视频
     */
    private fun gotoAd(fragment: Fragment?, adId: Int, reward: Int) {
        // Needs a fragment attached to an activity. Whatever result the video finishes with (it is
        // only logged), coins are requested for adId, and a result of 0 triggers the extra-reward
        // toast, a status refresh and an info refresh.
        fragment?.activity?.let { fragmentActivity ->
            // 通用广告视频播放
            RewardVideoShower().showRewardVideo(
                fragmentActivity, AdPosition.fromValue(adId), "make_money", onFinish = { result ->
                    KLog.d(TAG) { "[gotoAd] : adId : $adId ,  result : $result" }

                    this@LuckyBagView.getLifecycleScopeHostFragment()?.launch(CoroutinesTask.UI) {
                        val rewardResult = TaskEntranceManager.requestRewardCoin(adId)
                        KLog.i(TAG) { "onTaskFinished：reqRewardCoin: result -> $rewardResult" }
                        if (rewardResult == 0) {
                            showExtraRewardToast(reward)
                            refreshTaskStatus()
                            MakeMoneyModeViewModel.refreshMakeMoneyInfo()
                        }
                    }
                }
            )
        }
    }

    /**
     * 移除顶部点击事件
     */
    fun removeTopPicClick() {
        // Clears the top-area listener so the full bag cannot reopen the dialog while the ad flow
        // or cleanup runs.
        findViewById<RelativeLayout>(R.id.top_pic_rly)?.setOnClickListener(null)
    }

    /**
     * 刷新任务状态
     */
    private fun refreshTaskStatus() {
        // Fetches task status and clears the bag only when the status is 1.
        luckyBagController?.luckyBagModel?.checkTaskStatus(object : LuckyBagRepository.StatusCallback {
            override fun onTaskStatus(status: IActVideoAPI.TaskStatus) {
                KLog.d(TAG) { "[refreshTaskStatus] : status : $status" }
                if (status.status == 1) {
                    clearLuckyBag()
                }
            }
        }, true)
    }

    /**
     * 清理福袋
     */
    private fun clearLuckyBag() {
        // Resets the bag for a new round: the bubble shows the remaining times, rotation is
        // cancelled and its angle zeroed, and the ring and LiveData drop to 0. After 3 s the
        // bubble hides and timing restarts, unless the scope was cancelled.
        val taskStatus = luckyBagController?.luckyBagModel?.taskStatus ?: return
        getLifecycleScopeHostFragment()?.launch(CoroutinesTask.UI) {
            KLog.d(TAG) { "[onClearLuckyBag] : resp : $taskStatus" }
            setBubbleText("再完成${taskStatus.restTimes}次视频任务，开启下一轮福袋")
            animator?.cancel()
            MakeMoneyAnimationUtil.onDestroy()
            findViewById<RelativeLayout>(R.id.top_pic_rly)?.setOnClickListener(null)
            findViewById<ImageView>(R.id.red_bag_iv)?.setImageResource(R.drawable.hp_lucky_bag_empty)
            findViewById<ImageView>(R.id.red_bag_iv)?.rotation = 0f
            findViewById<RoundProgressView>(R.id.progress_view)?.setProgress(0f)
            luckyBagController?.progressLiveData?.value = 0.0
            delay(DELAY_3000L)
            ensureActive()
            findViewById<LinearLayout>(R.id.hp_bubble_lly)?.visibility = View.GONE
            //从新开始计时
            restartCountTime()
        }
    }

    /**
     * 停止动画
     */
    fun stopAnimations() {
        // Stops the shared animation utility's animations and drops the reporter's remembered
        // action, such as the "1" recorded before login.
        MakeMoneyAnimationUtil.onDestroy()
        // 从单例中直接清理最后一次记录的动作
        HomepageTabReporter.clearLastAction()
    }

    /**
     * Handles closing the reward dialog: removes the top tap, plays the ad with the task's ad id
     * and amount, then dismisses the dialog allowing state loss.
     */
    private class RewardDialogHandler(
        private val dialog: LuckyBagRewardDialog,
        private val resp: BonusRewardProtocol.RewardInfo,
        private val view: LuckyBagView
    ) : RewardCloseListener {
        override fun onRewardClose() {
            view.removeTopPicClick()
            view.gotoAd(view.fragment, resp.adId, resp.rewardAmount)
            dialog.dismissAllowingStateLoss()
        }

        override fun onRewardCloseAnimEnd() = Unit
    }

    /**
     * Reports dialog show and click events ("1" for stop, "2" for reset). On reset it removes the
     * top tap and registers a clean callback whose code 0 triggers a status refresh.
     */
    private class VideoTaskHandler(
        private val view: LuckyBagView
    ) : RewardCallback {
        override fun onRewardStart() {
            HomepageTabReporter.reportLuckyBagDialogShow()
        }

        override fun onRewardStop() {
            HomepageTabReporter.reportLuckyBagDialogClick("1")
        }

        override fun onRewardReset() {
            HomepageTabReporter.reportLuckyBagDialogClick("2")
            view.removeTopPicClick()
            view.luckyBagController?.luckyBagModel?.registerCleanCallback(object : LuckyBagRepository.CleanCallback {
                override fun onCleanResult(code: Int) {
                    if (code == 0) {
                        view.refreshTaskStatus()
                    }
                }
            })
        }
    }
}
