/*
 * Drives the earn-money tab: a coin summary header, an entry button that either pulses or shows a
 * lock countdown, and a list of extra tasks that does not scroll on its own. Data comes from the
 * moneyInfo LiveData of the shared MakeMoneyModeViewModel. Each value goes to updateTopUI, or to
 * resetTopUI when logged out, and its task config goes to the adapter. A login status change also
 * triggers a refresh. onResume sets isResumed and refreshes, and onPause clears it and cancels the
 * task countdown, so the auto-enter countdown starts only while resumed. The button's view tag
 * holds an Int state that is reported on first assignment and on every resume.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.tab

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.service.IBaseLoginService
import com.yy.appbase.service.LoginStatus
import com.yy.base.logger.KLog
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.TimeUtils
import com.yy.base.utils.ToastUtils
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.MakeMoneyInfo
import com.yy.lite.plugin.homepage.makemoney.task.MoneyTaskManager
import com.yy.lite.plugin.homepage.makemoney.task.TaskContract
import com.yy.lite.plugin.homepage.makemoney.task.TaskHelper
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import com.yy.lite.plugin.homepage.ui.fragment.base.AbsInnerFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Holds UI state that is shared between the observer callbacks, the lock-countdown coroutine and
 * the task countdown callback, so all of it is read and written on the main thread.
 */
@Suppress("LocalVariableName")
class MakeMoneyTabFragment : AbsInnerFragment() {
    /**
     * The one pulse animation on the entry button. startScaleAnimation replaces it, and it is
     * cancelled when the button locks and in onDestroy.
     */
    private var animator: Animator? = null
    /**
     * Seconds left before auto unlock. It is seeded from info.getTimeStamp() and lowered by one
     * each second by countdownJob, and it stays null until the first locked info arrives.
     */
    private var countdownSeconds: Long? = null
    /**
     * Gates startCountDown in updateTopUI, so the auto-enter countdown never starts while paused.
     */
    private var isResumed = false
    /**
     * At most one lock-countdown coroutine runs. It is cancelled before a new one starts, when
     * unlocked info arrives, and when the count reaches zero.
     */
    private var countdownJob: Job? = null
    private var taskAdapter: MakeMoneyMoreTaskAdapter? = null
    /**
     * Set by countDownCall.onTick and cleared by onFinish and onCancel. While it is true,
     * updateTopUI leaves the button text and tag alone, so the "(n)" tick text is not overwritten.
     */
    private var isCountingDown = false
    /**
     * Refers to the MakeMoneyModeViewModel object itself rather than constructing one, so
     * moneyInfo is not owned by this fragment instance.
     */
    private val viewModel by lazy {
        MakeMoneyModeViewModel
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.hp_make_money_tab_fragment, null)
    }

    /**
     * Gates entry in order: with no info yet it shows a loading toast; when logged out outside the
     * video tab it opens the login dialog; when locked it shows a toast; otherwise it launches the
     * detail page. countDownCall.onFinish also calls this method, so an automatic entry passes the
     * same checks.
     */
    private fun jumpMakeMoneyMode() {
        //no data loaded yet, only show a hint.
        if (viewModel.moneyInfo.value == null) {
            ToastUtils.showToast(context, "数据加载中，请稍候", Toast.LENGTH_SHORT)
            KLog.i(TAG) { "enter mode btn click but no data" }
            return
        }
        // Login is required only outside the video tab, so a logged-out user inside it goes on to
        // the lock check.
        if (!HomepageAppUtils.isLoggedIn() && !TaskHelper.isInVideoTab()) {
            HomepageAppUtils.openLoginDialog()
        } else {
            val info = viewModel.moneyInfo.value
            info?.let {
                if (it.getBtnLocked()) {//按钮锁定
                    ToastUtils.showToast(
                        context,
                        "请完成任务进行加速或等待赚钱模式自动开启",
                        Toast.LENGTH_SHORT
                    )
                } else {//进入赚钱模式
                    HomeVideoDetailPage.launch("11")
                }
            }
        }
    }

    override fun initView() {
        view?.findViewById<TextView>(R.id.hp_make_money_withdraw_tv)?.setOnClickListener(
            WithdrawClickListener.WITHDRAW_CLICK
        )
        view?.findViewById<ConstraintLayout>(R.id.hp_make_money_enter_mode)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (v?.tag as? Int)?.let {
                        HomepageTabReporter.instance.reportEnterModeClick(
                            it
                        )
                    }
                    jumpMakeMoneyMode()
                }
            }
        )
        // The background height equals the top tab height plus the status bar height, so it
        // extends under the status bar.
        view?.findViewById<View>(R.id.hp_make_money_tab_bg)?.let {
            val fullHeightLP = it.layoutParams
            fullHeightLP.height = it.resources.getDimensionPixelOffset(R.dimen.hp_top_tab_height) + SystemUtils.getStatusBarHeight(
                it.context
            )
            it.layoutParams = fullHeightLP
        }

        // Setting referencedIds in code lets one visibility change on the group show or hide both
        // the countdown and its label.
        view?.findViewById<Group>(R.id.hp_make_money_mode_disable_group)?.referencedIds = intArrayOf(
            R.id.hp_make_money_enter_mode_disable_countdown,
            R.id.hp_make_money_enter_mode_disable_tv
        )

        // When logged out, placeholders appear at once and a refresh is requested. When logged in,
        // the header waits for the observer instead.
        if (!HomepageAppUtils.isLoggedIn()) {
            viewModel.refreshMakeMoneyInfo()
            resetTopUI(null)
        }

        view?.findViewById<RecyclerView>(R.id.hp_more_make_money_task_rv)?.let {
            // Vertical scrolling is disabled and nested scrolling is turned off, so the outer
            // NestedScrollView scrolls the list as part of the page.
            it.layoutManager = object : LinearLayoutManager(it.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            taskAdapter = MakeMoneyMoreTaskAdapter(it.context)
            it.adapter = taskAdapter
            it.isNestedScrollingEnabled = false

            it.addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                // Clearing the flag on detach lets a re-attached item be reported again.
                override fun onChildViewDetachedFromWindow(view: View) {
                    view.setTag(EXPOSED_TAG_KEY, false)
                }

                override fun onChildViewAttachedToWindow(view: View) {
                    // The position is read at attach time. The 100 ms delay lets layout settle
                    // before the visibility check. Setting the flag to true here stops the scroll
                    // listener from reporting the same item twice.
                    val pos = it.getChildAdapterPosition(view)
                    KLog.d(TAG) { "onChildViewAttachedToWindow pos:$pos" }
                    mLifecycleScope.launch(Dispatchers.Main) {
                        delay(100)
                        view.setTag(
                            EXPOSED_TAG_KEY,
                            MakeMoneyUtil.isDisplayOnScreen(view)
                        )
                        if (MakeMoneyUtil.isDisplayOnScreen(view)) {
                            HomepageTabReporter.instance.reportMoreTaskShow(pos)
                        }
                    }
                }
            })
        }

        requireView().findViewById<ViewStub?>(R.id.hp_make_money_unlock_stub)?.let {
            UnlockStubController(it, this).observeData()
        }

        view?.findViewById<ImageView>(R.id.hp_iv_back)?.setOnClickListener(
            BackClickListener.BACK_CLICK
        )
        // Observers are registered after taskAdapter exists, so the first emission can fill the
        // list.
        observeData()
    }

    private fun observeData() {
        // Bound to the fragment's lifecycle, so values are delivered only while it is active and
        // the latest value arrives on becoming active.
        viewModel.moneyInfo.observe(this, object : Observer<MakeMoneyInfo> {
            override fun onChanged(t: MakeMoneyInfo) {
                onInfoChanged(t)
            }

            fun onInfoChanged(it: MakeMoneyInfo) {
                updateTopUI(it)
                // A null task config keeps the items already in the adapter.
                it.getTaskConfig()?.let {
                    taskAdapter?.updateData(it)
                }
            }
        })

        (HomePagePluginServiceManager.instance.routerService.getService("/login/LoginService") as IBaseLoginService?)?.loginStatusLiveData?.observe(
            this, object : Observer<LoginStatus?> {
                // If the login service is not found by its route path, the safe calls skip
                // observation entirely.
                override fun onChanged(t: LoginStatus?) {
                    onLoginStatusChanged(t)
                }

                // On a successful login only a refresh is needed, because updateTopUI redraws
                // everything. Any other status, including null, first resets the header to
                // placeholders and then refreshes.
                fun onLoginStatusChanged(status: LoginStatus?) {
                    KLog.i(TAG) { "[loginStatusLiveData] status:${status}" }
                    when (status) {
                        LoginStatus.LOGIN_SUCCESS -> {
                            viewModel.refreshMakeMoneyInfo()
                        }
                        else -> {
                            resetTopUI(null)
                            viewModel.refreshMakeMoneyInfo()
                        }
                    }
                }
            }
        )
    }

    /**
     * Shows logged-out placeholders. The left-coin text uses the info value when one is given and
     * dashes otherwise. The progress bar goes to 0 and the button tag to 1, and the button pulses.
     */
    private fun resetTopUI(info:MakeMoneyInfo?) {
        view?.findViewById<TextView?>(R.id.hp_make_money_total_coin_tv)?.setText("总金币数 - -")
        view?.findViewById<TextView?>(R.id.hp_make_money_today_coin_tv)?.setText("- -")
        view?.findViewById<TextView?>(R.id.hp_make_money_today_left_coin_tv)?.setText(
            info?.getLeftCoinToday()?.toString() ?: "- -"
        )
        val progress = view?.findViewById<ProgressBar?>(R.id.hp_make_money_today_left_progress)
        progress?.progress =  0
        view?.findViewById<TextView>(R.id.hp_make_money_enter_mode_enable_tv)
            ?.setText("登录开启赚钱模式")
        view?.findViewById<Group>(R.id.hp_make_money_mode_disable_group)?.setVisibility(
            View.GONE
        )
        view?.findViewById<ConstraintLayout>(R.id.hp_make_money_enter_mode)?.let {
            it.isSelected = false
            // The state is reported only when the tag was still null, meaning this is the first
            // state; later reports come from onResume.
            val isDefaultState = it.tag == null
            it.tag = 1
            startScaleAnimation(it)
            if (isDefaultState) {
                reportEnterModeState()
            }
        }
    }

    /**
     * Redraws the header for a logged-in user, or falls back to resetTopUI when logged out. It
     * handles the lock countdown, the pulse and the button tag.
     */
    private fun updateTopUI(info: MakeMoneyInfo) {
        KLog.i(TAG) { "[updateTopUI] info:${info}" }
        if (!HomepageAppUtils.isLoggedIn()) {
            resetTopUI(info)
            return
        }

        // Starts the auto-enter countdown only when unlocked and resumed; onPause cancels it.
        if (!info.getBtnLocked() && isResumed) {
            MoneyTaskManager.getCountDownTask()?.startCountDown(countDownCall)
        }

        // Each update installs a new scroll listener, which replaces the previous one.
        view?.findViewById<NestedScrollView?>(R.id.hp_make_money_tab_scroll_view)?.let {
            val listener = object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // For each position, findViewByPosition returns null for items not laid out,
                    // and those are skipped. An item is reported only when it changes from not
                    // flagged to visible, and an item that is off screen has its flag cleared.
                    val rv = requireView().findViewById<RecyclerView>(R.id.hp_more_make_money_task_rv)
                    val maxCount = rv.childCount
                    for (i in 0..maxCount) {
                        view?.findViewById<RecyclerView>(R.id.hp_more_make_money_task_rv)?.layoutManager?.findViewByPosition(
                            i
                        )?.let {
                            if (MakeMoneyUtil.isDisplayOnScreen(it)) {
                                if (it.getTag(EXPOSED_TAG_KEY) != true) {
                                    it.setTag(EXPOSED_TAG_KEY, true)
                                    HomepageTabReporter.instance.reportMoreTaskShow(i)
                                }
                            } else {
                                it.setTag(EXPOSED_TAG_KEY, false)
                            }
                        }
                    }
                }
            }
            it.setOnScrollChangeListener(listener)
        }


        view?.findViewById<TextView?>(R.id.hp_make_money_total_coin_tv)?.let {
            if (info.getAllCoin() > 0) {
                val allcash = info.getAllCash()
                val coinStr = info.getAllCoin().toString()
                // The span starts at 4 because the prefix before the number is four characters.
                // For example, coin 1234 and cash 567 give the prefix, then 1234 in yellow, then
                // "(约5.67元)", since cash is divided by 100.
                val spannable = SpannableStringBuilder("总金币数${coinStr}(约${allcash / 100.0f}元)")
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFE71E")),
                    4, 4 + coinStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.setText(spannable)
                it.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                it.visibility = View.INVISIBLE
            }
        }

        view?.findViewById<TextView?>(R.id.hp_make_money_today_coin_tv)?.setText(info.getEarnedCoinToday().toString())
        view?.findViewById<TextView?>(R.id.hp_make_money_today_left_coin_tv)?.setText(info.getLeftCoinToday().toString())
        val progress = view?.findViewById<ProgressBar?>(R.id.hp_make_money_today_left_progress)
        // Progress is earned / (earned + left) × 100, raised to 9 when it lies strictly between 0
        // and 9. For example, earned 3 and left 97 give 3.0, shown as 9, while earned 30 and left
        // 70 give 30. A zero total gives 0 and avoids dividing by zero.
        progress?.progress = if (info.getLeftCoinToday() + info.getEarnedCoinToday() > 0) {
            val tmpProgress = info.getEarnedCoinToday() * 1.0 * 100/ (info.getLeftCoinToday() + info.getEarnedCoinToday())
            if(tmpProgress>0 && tmpProgress < 9){
                9
            }else{
                tmpProgress.toInt()
            }
        } else {
            0
        }

        view?.findViewById<ConstraintLayout>(R.id.hp_make_money_enter_mode)?.let {
            val isDefaultState = it.tag == null
            if (info.getBtnLocked()) {
                // The locked button does not pulse, and keeps its normal size.
                animator?.cancel()
                it.scaleX = 1f
                it.scaleY = 1f
                it.findViewById<TextView>(R.id.hp_make_money_enter_mode_enable_tv)
                    ?.let { it.visibility = View.GONE }
                it.findViewById<Group>(R.id.hp_make_money_mode_disable_group)
                    ?.let { it.visibility = View.VISIBLE }

                // Any old job is cancelled before launching, so only one countdown ticks. The text
                // updates immediately and then once per second. For example, a timestamp of 3
                // shows 3, then 2 and 1, and at the third tick reaches 0, which cancels the job
                // and calls unlock.
                countdownSeconds = info.getTimeStamp()
                countdownJob?.cancel()
                countdownJob = mLifecycleScope.launch(Dispatchers.Main) {
                    // The ensureActive checks end the loop as soon as the job is cancelled between
                    // steps.
                    ensureActive()
                    delay(1000)
                    while (true) {
                        ensureActive()
                        countdownSeconds = countdownSeconds?.minus(1)
                        updateCountdownText()
                        ensureActive()
                        delay(1000)
                    }
                }
                updateCountdownText()

                // Tag values seen in this code are 1 when logged out, 3 when locked, 4 when
                // unlocked with getLockedTimes() > 0, and 2 otherwise. Clicks and
                // reportEnterModeShow forward them.
                it.tag = 3
            } else {//自动解锁倒计时停止
                countdownJob?.cancel()

                startScaleAnimation(it)
                it.findViewById<TextView>(R.id.hp_make_money_enter_mode_enable_tv)
                    ?.let { it.visibility = View.VISIBLE }
                // While the task countdown runs, the "(n)" text and the previous tag are kept.
                if (!isCountingDown) {
                    it.findViewById<TextView>(R.id.hp_make_money_enter_mode_enable_tv)?.let { tv ->
                        if (info.getLockedTimes() > 0) {
                            tv.text = "继续赚钱"
                            it.tag = 4
                        } else {
                            tv.text = "进入赚钱模式"
                            it.tag = 2
                        }
                    }
                }
                it.findViewById<Group>(R.id.hp_make_money_mode_disable_group)
                    ?.let { it.visibility = View.GONE }
            }
            // The selected state follows the lock state on every update.
            it.isSelected = info.getBtnLocked()
            if (isDefaultState) {
                reportEnterModeState()
            }
        }
    }

    /**
     * Cancels any earlier pulse and then scales the view 1.0 → 1.2 → 1.0 over 1 s, repeating
     * forever on both axes. Every unlocked update calls this, which restarts the pulse.
     */
    private fun startScaleAnimation(view: View) {
        animator?.cancel()
        animator = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    view,
                    "scaleX",
                    1.0f, 1.2f, 1.0f
                ).apply {
                    this.repeatCount = ValueAnimator.INFINITE
                },
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f).apply {
                    this.repeatCount = ValueAnimator.INFINITE
                })
            duration = 1000
        }
        animator?.start()
    }

    /**
     * isResumed is set before refreshMakeMoneyInfo, so an update delivered from that refresh is
     * allowed to start the countdown.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        updateBackButtonVisibility()
        viewModel.refreshMakeMoneyInfo()
        HomepageTabReporter.instance.reportTabResumed(2)
        reportEnterModeState()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // Stops the auto-enter countdown; the next updateTopUI after resuming can start it again.
        MoneyTaskManager.getCountDownTask()?.cancelCountDown()
    }

    /**
     * Reports the button's current Int tag and reports nothing while the tag is still null.
     */
    private fun reportEnterModeState() {
        view?.findViewById<ConstraintLayout>(R.id.hp_make_money_enter_mode)?.let {
            (it.tag as? Int)?.let { HomepageTabReporter.instance.reportEnterModeShow(it) }
        }
    }

    /**
     * Formats the remaining seconds while positive. At zero or below it stops the job and asks the
     * view model to unlock.
     */
    private fun updateCountdownText() {
        countdownSeconds?.let {
            if (it > 0) {
                view?.findViewById<TextView>(R.id.hp_make_money_enter_mode_disable_countdown)
                    ?.setText(
                        TimeUtils.formatToTimeConsuming(it)
                    )
            } else {//自动解锁倒计时结束，重新请求接口
                countdownJob?.cancel()
                viewModel.unlock()
            }
        }
    }

    /**
     * The back button appears only inside the video tab, and it is checked again on each resume.
     */
    private fun updateBackButtonVisibility() {
        view?.findViewById<ImageView>(R.id.hp_iv_back)
            ?.setVisibility(if (TaskHelper.isInVideoTab()) View.VISIBLE else View.GONE)
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
    }

    /**
     * Created lazily once, so every startCountDown call receives the same callback instance.
     */
    private val countDownCall by lazy {
        object : TaskContract.CountDownCall {
            @SuppressLint("SetTextI18n")
            override fun onTick(seconds: Int) {
                KLog.d(TAG_MONEY_TASK) { "onTick time=$seconds" }
                isCountingDown = true
                view?.findViewById<TextView>(R.id.hp_make_money_enter_mode_enable_tv)
                    ?.setText("进入赚钱模式(${seconds})")
            }

            override fun onFinish() {
                KLog.d(TAG_MONEY_TASK) { "onFinish time" }
                isCountingDown = false
                view?.findViewById<TextView>(R.id.hp_make_money_enter_mode_enable_tv)
                    ?.setText("进入赚钱模式")
                // Auto-entering at the end of the countdown goes through the same data, login and
                // lock checks as a tap.
                jumpMakeMoneyMode()
            }

            override fun onCancel() {
                KLog.d(TAG_MONEY_TASK) { "onCancel" }
                isCountingDown = false
                view?.findViewById<TextView>(R.id.hp_make_money_enter_mode_enable_tv)
                    ?.setText("进入赚钱模式")
            }
        }
    }

    companion object {
        private const val TAG = "MakeMoneyTabFragment"
        private const val TAG_MONEY_TASK = "tag_money_task"

        // view tag key marking a task item as already reported as exposed
        private const val EXPOSED_TAG_KEY = 2020092417
    }

    /**
     * A single shared instance, guaranteed by the private constructor. A tap routes to the home
     * tab through the URI service and does nothing if that service is null.
     */
    class BackClickListener private constructor() : View.OnClickListener {
        companion object {
            val BACK_CLICK = BackClickListener()
        }

        override fun onClick(v: View?) {
            HomePagePluginServiceManager.instance.routerService.yyUriService?.handleUriString("yylitemobile://HomePage/GotoTabId?tabId=1")
        }
    }

    /**
     * A single shared instance. When logged in, a tap opens the income web page with its title;
     * otherwise it opens the login dialog.
     */
    class WithdrawClickListener private constructor() : View.OnClickListener {
        companion object {
            val WITHDRAW_CLICK = WithdrawClickListener()
        }

        override fun onClick(v: View?) {
            if (HomepageAppUtils.isLoggedIn()) {
                HomePagePluginServiceManager.instance.routerService.webService?.loadUrl(
                    MakeMoneyUtil.getMyIncomeUrl(), "兑换"
                )
            } else {
                HomepageAppUtils.openLoginDialog()
            }
        }
    }
}
