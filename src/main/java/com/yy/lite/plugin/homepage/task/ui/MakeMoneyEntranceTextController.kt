/*
 * Drives the title of the make-money entrance from MakeMoneyModeViewModel.moneyInfo. The observer,
 * bind() and refreshText() choose between the locked text and the unlocked title.
 * startTextSwitch() runs a coroutine that relaunches itself and every 10 s flips the unlocked
 * title between textMap[1] and the remaining coin count from MakeMoneyRepository. switchState is
 * shared by the observer, refreshText() and each tick, and textSwitchJob holds the one running
 * tick. bind() moves the controller to a new view and owner; stopObserving() and
 * cancelTextSwitch() are the teardown calls.
 */
package com.yy.lite.plugin.homepage.task.ui

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.plugin.homepage.HomeVideoPage
import com.yy.lite.plugin.homepage.bean.MakeMoneyInfo
import com.yy.lite.plugin.homepage.core.task.TaskEntranceManager
import com.yy.lite.plugin.homepage.makemoney.repository.MakeMoneyRepository
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import com.yy.lite.plugin.homepage.task.MakeMoneyTipManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.yy.base.logger.KLog

/**
 * 主页顶部赚钱入口文案
 */
class MakeMoneyEntranceTextController(
    titleView: TextView?,
    origTxt: String?,
    lifecycleOwner: LifecycleOwner?
) {

    /**
     * bind() replaces this, and the observer and the cycle read it each time they write, so they
     * update the most recently bound view.
     */
    private var titleView: TextView? = null
    private var originalText: String?
    private var lifecycleOwner: LifecycleOwner?

    private var textSwitchJob: Job? = null

    /**
     * When false, startTextSwitch() returns before launching, so the title keeps its current text.
     */
    private var enableTextSwitch = true
    /**
     * Key 0 holds the locked text and key 1 the unlocked title. The coin-count text is built on
     * each tick and never stored.
     */
    private val textMap = mutableMapOf<Int, String>()

    /**
     * Cycle state: 0 shows the locked text and stops, 1 shows textMap[1] and the next tick shows
     * the coin count, 2 shows the coin count and the next tick goes back to textMap[1].
     */
    private var switchState = 1

    /**
     * A locked emission shows textMap[0] and cancels the cycle. An unlocked emission may also show
     * the continue tip.
     */
    private val observer = Observer<MakeMoneyInfo> {
        if (it.getBtnLocked()) {
            titleView?.text = textMap[0]
            switchState = 0
            HomepageTabReporter.instance.reportEntryShow(true)
            cancelTextSwitch()
        } else {
            // Only restarts the cycle when no job is running, so repeated unlocked emissions don't
            // reset the 10 s timer.
            if (textSwitchJob?.isActive != true) {
                titleView?.text = textMap[1]
                switchState = 1
                HomepageTabReporter.instance.reportEntryShow(false)
                startTextSwitch()
            }
            // Checked on every unlocked emission, even while the cycle runs.
            // showContinueMakeMoneyTip() then decides by makeMoneyLockStatus.
            if (NavManager.getCurrentFragment() is HomeVideoPage) {
                showContinueMakeMoneyTip()
            }
        }
    }

    init {
        this.titleView = titleView
        this.originalText = origTxt
        this.lifecycleOwner = lifecycleOwner

        // A null title falls back to the default text.
        textMap[1] = originalText ?: "赚钱模式"
        textMap[0] = "赚钱模式待开启"
        lifecycleOwner?.let {
            // Removing first keeps the same observer from being registered twice for this view.
            MakeMoneyModeViewModel.moneyInfo.removeObserver(observer)
            MakeMoneyModeViewModel.moneyInfo.observe(it, observer)
        }

        // Sets the first text from the current value, before any emission arrives.
        refreshText()
    }

    fun getTitleView(): TextView? {
        return titleView
    }


    /**
     * The text cycle is cancelled and not restarted here. It resumes when an unlocked emission
     * arrives with no active job, or when startTextSwitch() or setEnableTextSwitch(true) is
     * called.
     */
    fun bind(titleView: TextView?, text: String?, lifecycleOwner: LifecycleOwner?) {
        this.titleView = titleView
        textMap[1] = text ?: "赚钱模式"
        cancelTextSwitch()
        // Detach from the previous owner and stop its cycle before observing with the new one.
        MakeMoneyModeViewModel.moneyInfo.removeObserver(observer)
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner?.let {
            MakeMoneyModeViewModel.moneyInfo.observe(it, observer)
        }

        refreshText()
    }

    /**
     * Does nothing, including reporting, when no view is bound.
     */
    private fun refreshText() {
        titleView?.let {
            val makeMoneyLocked = isMakeMoneyLocked()
            val text = if (makeMoneyLocked) {
                HomepageTabReporter.instance.reportEntryShow(true)
                // Keeps switchState matching the shown text, so the next tick continues from the
                // right step.
                switchState = 0
                textMap[0]
            } else {
                HomepageTabReporter.instance.reportEntryShow(false)
                switchState = 1
                textMap[1]
            }
            it.text = text
        }
    }

    fun startTextSwitch() {
        // Cancelling first means at most one job is running at a time.
        textSwitchJob?.cancel()
        // A locked state also stops the cycle here, after the old job was cancelled.
        if (isMakeMoneyLocked()) {
            return
        }
        if (!enableTextSwitch) {
            KLog.d(TAG) { "startMakeMoneyTextSwitchTask: mEnableTextSwitch = $enableTextSwitch" }
            return
        }
        // The job is not tied to lifecycleOwner. It stops only when cancelled through
        // textSwitchJob, not when the owner is destroyed.
        textSwitchJob = GlobalScope.launch(CoroutinesTask.UI) {
            // 1 * 10_000 ms = 10 s between text changes.
            delay(1 * 10_000)
            // Fetched on every tick, including ticks that show textMap[1].
            val remainCount = MakeMoneyRepository.reqRestGoldCoinCount()
            when (switchState) {
                0 -> {
                    titleView?.text = textMap[0]
                    cancelTextSwitch()
                }
                1 -> {
                    // For example, with 120 coins left the title reads 剩余120金币.
                    titleView?.text = "剩余${remainCount}金币"
                    switchState = 2
                    // Each tick launches the next one, so the text keeps alternating every 10 s
                    // until cancelled or locked.
                    startTextSwitch()
                }
                2 -> {
                    titleView?.text = textMap[1]
                    switchState = 1
                    startTextSwitch()
                }
            }
        }
    }

    /**
     * False when moneyInfo has no value yet, so an unknown state counts as unlocked.
     */
    fun isMakeMoneyLocked(): Boolean {
        return MakeMoneyModeViewModel.moneyInfo
            .value?.getBtnLocked() ?: false
    }

    /**
     * Enabling restarts the cycle at once, subject to the lock check in startTextSwitch().
     */
    fun setEnableTextSwitch(enable: Boolean) {
        enableTextSwitch = enable
        if (!enableTextSwitch) {
            // Disabling also drops any bound text back to the default.
            textMap[1] = "赚钱模式"
            cancelTextSwitch()
        } else {
            startTextSwitch()
        }
    }


    /**
     * Nulling the job lets the observer treat the cycle as stopped and restart it on the next
     * unlocked emission.
     */
    fun cancelTextSwitch() {
        textSwitchJob?.cancel()
        textSwitchJob = null
    }

    /**
     * Does not cancel the text cycle; call cancelTextSwitch() too to stop all title updates.
     */
    fun stopObserving() {
        MakeMoneyModeViewModel.moneyInfo.removeObserver(observer)
    }

    fun showContinueMakeMoneyTip() {
        // Status 2 together with an unlocked state is the only case that posts the tip.
        if (MakeMoneyTipManager.makeMoneyLockStatus == 2
            && !isMakeMoneyLocked()
        ) {
            KLog.d(TAG) { "showContinueMakeMoneyTip: makeMoneyLockStatus = 2" }

            // postValue hands the value to the main thread, so observers get it on a later
            // main-loop pass rather than at once.
            TaskEntranceManager.mMakeMoneyEntryContinueTip.postValue(true)
            // Moving the status from 2 to 3 means the tip is posted only once.
            MakeMoneyTipManager.makeMoneyLockStatus = 3

            GlobalScope.launch(CoroutinesTask.UI) {
                // The tip stays visible for 7 * 1000 ms = 7 s.
                delay(7 * 1000)
                TaskEntranceManager.mMakeMoneyEntryContinueTip.postValue(false)
            }
        }
    }

    companion object {
        private const val TAG = "TopTaskEntranceView"
    }

}
