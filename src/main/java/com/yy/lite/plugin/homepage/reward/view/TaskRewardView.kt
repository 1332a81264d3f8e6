/*
 * Shows a task progress bar with a red-bag icon and a speech bubble, and reacts to the callbacks
 * that TaskRewardController and TaskRewardManager deliver through RewardListener. startCountTime
 * hands the progress view and this listener to the controller. When a round completes, the bezier
 * animation starts, its end requests the reward, and onTaskRewardUpdate or the error callbacks
 * pick which bubble or reward dialog to show. Bubbles are timed in coroutines from the enclosing
 * fragment's lifecycle scope and, unless the user claimed them, restart counting when they hide.
 * The stored fragment is only set by startCountTime, so no reward dialog can appear before that
 * call.
 */
package com.yy.lite.plugin.homepage.reward.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.ToastUtils
import com.yy.lite.activity.proto.BonusRewardProtocol
import com.yy.lite.activity.proto.WatchVideoProto
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.reward.callback.RewardCallback
import com.yy.lite.plugin.homepage.reward.callback.RewardCloseListener
import com.yy.lite.plugin.homepage.reward.callback.RewardListener
import com.yy.lite.plugin.homepage.reward.model.TaskRewardManager
import com.yy.lite.plugin.homepage.reward.widget.BezierLayout
import com.yy.lite.plugin.homepage.reward.widget.RoundProgressView
import com.yy.lite.plugin.homepage.statics.HomepageEntryReporter
import com.yy.lite.plugin.homepage.utils.IntervalGuard
import com.yy.yylite.baseapi.util.getLifecycleOwnerInnerFragment
import com.yy.yylite.baseapi.util.getLifecycleScopeInnerFragment
import kotlinx.android.synthetic.main.hp_task_rewrad_view.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * <p>任务工具条</p>
 */

class TaskRewardView : RelativeLayout, RewardListener {

    companion object

    /**
     * Set when the user taps a bubble's claim action. The 3-second timer in showTip reads it and
     * skips restartCountTime, because the login or dialog path takes over. It is reset to false
     * each time a finished-task bubble appears.
     */
    private var claimed: Boolean = false

    /**
     * Host fragment from the last startCountTime call. showRewardDialog needs it visible and with
     * a fragmentManager, and restartCountTime passes it back in.
     */
    private var fragment: Fragment? = null

    /**
     * Keeps observeProgress to one registration even if the view is attached several times. It
     * stays false while no lifecycle owner is found, so the next attach tries again.
     */
    private var observerAttached:Boolean = false

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.hp_task_rewrad_view, this, true)
        // Seeds the bar with the controller's current progress before any observer is attached; a
        // null value shows as 0.
        progress_view?.let {  it.setProgress(TaskRewardController.getCurrentProgress().value?.toFloat() ?: 0f ) }
        top_pic_rly?.setOnClickListener {
            if (HomepageAppUtils.isLoggedIn()) {
                openTaskUri()
            } else {
                // Marks the page visible before the login dialog opens, as claimLoginReward also
                // does.
                TaskRewardController.pageVisible = true
                HomepageAppUtils.openLoginDialog()
            }
        }
        red_bag_iv?.setImageResource(R.drawable.hp_red_bag_normal)
    }

    private fun startBezierAnimation() {
        // Called from onSingleTaskComplete; binds the bezier widget to the controller with this
        // view as listener, and does nothing if the layout has no bezier view.
        bezier?.let { TaskRewardController.bindTaskListener(it, this) }
    }

    private fun restartCountTime() {
        startCountTime(fragment)
    }

    /**
     * Entry point for the host. It remembers the fragment, starts the controller's task against
     * the progress view, and shows the unclaimed-bonus bubble when the controller says the task
     * should show. restartCountTime calls it again with the stored fragment after a bubble times
     * out.
     */
    public fun startCountTime(fragment: Fragment?) {
        KLog.i("TaskRewardView") { "startCountTime ---> " }
        this.fragment = fragment
        progress_view?.let { TaskRewardController.startTask(it, this) }
        if (TaskRewardController.shouldShowTask()) {
            showUnGetBonusTip()
        }
    }

    override fun onLuckyBagShow() {
    }

    override fun onBezierAnimationEnd() {
        KLog.d("TaskRewardView") { "onBezierAnimationEnd:" }
        // Requests the reward once the red-bag animation has ended, passing false.
        TaskRewardController.requestReward(false)
    }

    private fun claimLoginReward() {
        // Hides the bubble and sets claimed so the pending timer in showTip does not restart
        // counting, then opens login with the page marked visible.
        hp_bubble_lly?.visibility = GONE
        claimed = true
        TaskRewardController.pageVisible = true
        HomepageAppUtils.openLoginDialog()
        // Entry report code "1" is the login path and "2" is the logged-in path, matching the
        // codes used with reportBubbleShow.
        HomepageEntryReporter.instance.reportBubbleClick("1")
    }

    private fun claimMoreGold(coins:Int) {
        // Hides the bubble and sets claimed for the same reason, then offers the coins through the
        // reward dialog, whose close path resumes the task.
        hp_bubble_lly?.visibility = GONE
        claimed = true
        showRewardDialog(coins)
        HomepageEntryReporter.instance.reportBubbleClick("2")
    }

    private fun showRewardDialog(coins:Int) {
        if (IntervalGuard.checkInterval()) {//拦截短时间内的重复弹窗
            return
        }
        // The task stays paused while the dialog is up. RewardDialogListener.onRewardCloseAnimEnd
        // resumes it through restartTask; when no dialog shows, it resumes at the end here.
        TaskRewardController.pauseTask()
        // Without a reward config no dialog is built, and the task resumes at once.
        TaskRewardController.mRewardConfig?.let {statusResp ->
            val rewardData =
                CommonRewardData(
                    sourceType = 2,
                    title = "运气不错！恭喜获得",
                    coinAmount = coins,
                    getMoreCoinTxt = "我要赚更多",
                    coinToCashTxt = ""
                )
            // The dialog is only added when the stored fragment is visible and still has a
            // fragmentManager; otherwise control falls through to restartTask.
            fragment?.let {fm->
                if (fm.isVisible.not()) {
                    return@let
                }
                val fragmentManager = fm.fragmentManager ?: return@let
                val dialog = CommonRewardDialog(rewardData)
                dialog.moreCoinListener = RewardDialogListener(dialog, statusResp, rewardData)
                dialog.rewardListener = RewardStatsListener()
                dialog.addToFragmentManager(fragmentManager)
                return
            }
        }
        TaskRewardController.restartTask()
    }

    private fun jumpToTaskPage() {
        openTaskUri()
    }

    private fun openTaskUri() {
        // Does nothing when the router has no URI service.
        val yyUriService = HomePagePluginServiceManager.instance.routerService.yyUriService ?: return
        yyUriService.handleUriString("yylitemobile://task/5")
    }

    override fun onSingleTaskComplete() {
        // Switches to the open red bag before the bezier animation starts.
        red_bag_iv?.setImageResource(R.drawable.hp_red_bag_open)
        startBezierAnimation()
    }

    override fun onRewardFailed() {
        ToastUtils.showToast(context, "金币领取失败", Toast.LENGTH_SHORT)
    }

    override fun onRewardError() {
        // Reuses the failure tip with zero coins and no limit, so a logged-in claim button offers
        // 0 × (rewardStatus + 1) = 0 coins.
        showTip(0, false)
    }

    override fun onRewardResult(resp: BonusRewardProtocol.BonusRewardResponse, showReward: Boolean, isReachLimit: Boolean) {
    }

    override fun onTaskRewardUpdate(resp: WatchVideoProto.WatchVideoGetBonusResp, showReward: Boolean, isReachLimit: Boolean) {
        if (resp.success) {
            showBubbleFinished()
            // Stops the task, waits 3 seconds, then clears the stored reward info and hides the
            // bubble. Without a lifecycle scope this block never runs, so the task is not stopped.
            getLifecycleScopeInnerFragment()?.launch (CoroutinesTask.UI) {
                TaskRewardController.stopTask()
                delay(3000)
                TaskRewardManager.clearRewardInfo()
                hp_bubble_lly?.visibility = GONE
            }
        } else {
            showTip(resp.bonusAmount, isReachLimit)
        }
        // The reward dialog is only offered when showReward is set and the bonus is positive.
        if (showReward && resp.bonusAmount > 0) {
            showRewardDialog(resp.bonusAmount)
        }
        // Runs after every update, whether or not it succeeded and whether or not a dialog opened.
        TaskRewardManager.checkTaskStatus(null)
    }

    private fun showBubbleFinished() {
        hp_bubble_lly?.visibility = VISIBLE
        hp_bubble_label?.text = resources.getString(R.string.hp_task_bubble_tip_finish)
        hp_bubble_lly?.setOnClickListener {
            jumpToTaskPage()
        }
    }

    override fun onVideoTaskDone() {
        ToastUtils.showToast(context, "您已完成视频任务", Toast.LENGTH_SHORT)
        // Hides the whole view and resets the controller's current times once the video task is
        // done.
        visibility = View.GONE
        TaskRewardController.resetNowTimes()
    }

    override fun onVideoRewardLimitReached() {
        hp_bubble_lly?.visibility = VISIBLE
        // The bubble is made visible before the launch, so it stays visible if no scope is found.
        // The empty listener replaces any earlier claim action, so taps on the limit bubble do
        // nothing.
        getLifecycleScopeInnerFragment()?.launch(CoroutinesTask.UI) {
            hp_bubble_label?.text = resources.getString(R.string.hp_task_bubble_tip_limit)
            hp_bubble_lly?.setOnClickListener {

            }
            delay(3000)
            hp_bubble_lly?.visibility = GONE
        }
    }

    /**
     * Shows "+remainCount" and the open bag whenever a reward config exists; with no config
     * nothing happens and counting does not restart. A finished task gets a 3-second claim bubble,
     * and any other state restarts counting right away.
     */
    private fun showTip(goldCount: Int, isReachLimit: Boolean) {
        TaskRewardController.mRewardConfig?.let { statusResp ->
            gold_coin_amount?.let {
                it.visibility = View.VISIBLE
                it.text = "+${statusResp.remainCount}"
            }
            red_bag_iv?.setImageResource(R.drawable.hp_red_bag_open)
            if (TaskRewardController.isTaskFinished()) {
                claimed = false
                hp_bubble_lly?.visibility = VISIBLE
                TaskRewardController.resetDailyTimes()

                getLifecycleScopeInnerFragment()?.launch(CoroutinesTask.UI) {
                    if (!HomepageAppUtils.isLoggedIn()) {
                        // The login offer is nowTimes × remainCount; for example, 3 times at 20
                        // coins reads 60.
                        hp_bubble_label?.text = "登录领取" + (TaskRewardController.nowTimes * statusResp.remainCount) + "金币"
                        hp_bubble_lly?.setOnClickListener {
                            claimLoginReward()
                        }
                        HomepageEntryReporter.instance.reportBubbleShow("1")
                    } else {
                        // Below the limit the bonus is multiplied by rewardStatus + 1, so 10 coins
                        // with rewardStatus 2 gives 30. At the limit the bonus is offered
                        // unchanged.
                        val moreGold = if (isReachLimit) goldCount else goldCount * (statusResp.rewardStatus + 1)
                        hp_bubble_label?.text = "点击领取更多金币"
                        hp_bubble_lly?.setOnClickListener {
                            claimMoreGold(moreGold)
                        }
                        HomepageEntryReporter.instance.reportBubbleShow("2")
                    }
                    delay(3000)
                    // Ends the block if the scope was cancelled during the wait, so a finished
                    // fragment neither hides the bubble nor restarts counting.
                    ensureActive()
                    hp_bubble_lly?.visibility = GONE
                    // Restarts only when no claim action was tapped during the 3 seconds.
                    if (!claimed) {
                        restartCountTime()
                    }
                }
            } else {
                restartCountTime()
            }
        }
    }

    private fun showUnGetBonusTip() {
        // Shows the login bonus from the manager's stored status for 5 seconds; nothing shows when
        // there is no status.
        TaskRewardManager.getTaskStatus()?.let{statusResp->
            getLifecycleScopeInnerFragment()?.launch(CoroutinesTask.UI) {
                showLoginBonusTip(statusResp.remainCount)
                delay(5000)
                hp_bubble_lly?.visibility = GONE
            }
        }
    }

    private fun showLoginBonusTip(coin: Int) {
        // The login bubble appears only while the controller's rewardShown flag is unset. The open
        // bag, "+coin" and a full bar are set on every call.
        if (!TaskRewardController.rewardShown) {
            hp_bubble_lly?.visibility = VISIBLE
            HomepageEntryReporter.instance.reportBubbleShow("1")
            hp_bubble_label?.text = "登录领取" + (TaskRewardController.nowTimes * coin) + "金币"
            hp_bubble_lly?.setOnClickListener {
                claimLoginReward()
            }
            TaskRewardController.rewardShown = true
        }
        red_bag_iv?.setImageResource(R.drawable.hp_red_bag_open)
        gold_coin_amount?.let {
            it.visibility = View.VISIBLE
            it.text = "+$coin"
        }
        progress_view?.setProgress(100f)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!observerAttached) {
            getLifecycleOwnerInnerFragment()?.let {
                observeProgress(it)
                observerAttached = true
            }
        }
    }

    /**
     * 监听当前进度的变化
     */
    private fun observeProgress(owner: LifecycleOwner) {
        // The observer is bound to the owner's lifecycle, so LiveData delivers progress only while
        // the owner is active; each value is drawn as a float.
        TaskRewardController.getCurrentProgress().observe(owner, Observer {
            progress_view?.setProgress(it.toFloat())
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Close listener for the reward dialog. onRewardClose routes the status response's statusText
     * as a URI, then dismisses the dialog allowing state loss. When the close animation ends, the
     * task paused in showRewardDialog resumes.
     */
    private class RewardDialogListener(
        val dialog:CommonRewardDialog,
        val statusResp: WatchVideoProto.WatchVideoStatusResp,
        val rewardData: CommonRewardData
    ):RewardCloseListener {
        override fun onRewardClose() {
            HomePagePluginServiceManager.instance.routerService.yyUriService?.handleUriString(statusResp.statusText)
            dialog.dismissAllowingStateLoss()
        }

        override fun onRewardCloseAnimEnd() {
            TaskRewardController.restartTask()
        }

    }

    /**
     * Forwards the dialog's start, stop and reset callbacks to the reporter's panel show, close
     * and dismiss events.
     */
    private class RewardStatsListener: RewardCallback {
        override fun onRewardStart() {
            HomepageEntryReporter.instance.reportPanelShow()
        }

        override fun onRewardStop() {
            HomepageEntryReporter.instance.reportPanelClose()
        }

        override fun onRewardReset() {
            HomepageEntryReporter.instance.reportPanelDismiss()
        }

    }

}
