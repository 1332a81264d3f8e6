/*
 * Runs the "make money" mode of a video pager. It inflates that mode's layout, hands its parts to
 * a progress delegate and a lucky-bag delegate, and requests activity info. When the mode is
 * locked, it blocks forward swipes with a dialog and keeps playback paused. Page changes, back
 * presses and pauses reach it through onPageSelected, showExitRewardDialog and onPause. setupViews
 * must run first, because until then both delegates are null and their calls do nothing.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.detail

import android.os.SystemClock
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.yy.appbase.video.VideoPlayState
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.framework.core.ui.dialog.DialogLinkManager
import com.yy.framework.core.ui.dialog.panel.AbstractPanel
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.core.webactivity.WebActDataViewModel
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import com.yy.lite.plugin.homepage.makemoney.widget.MakeMoneyProgressComponent
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MakeMoneyDetailPresenter(
    private val fragment: Fragment,
    private val lifecycleScope: CoroutineScope,
    private val onBackClick: () -> Unit,
    private val slideVideoViewModel: SlideVideoViewModel?
) {
    private val mMakeMoneyRootView by lazy {
        // The stub is inflated once, on first access. The fragment's view must already exist, or
        // the !! throws.
        fragment.view!!.findViewById<ViewStub>(R.id.hp_make_money_mode_stub).inflate() as ViewGroup
    }

    private val mMakeMoneyTabViewModel by lazy {
        // The lazy returns the shared MakeMoneyModeViewModel object rather than a provider-scoped
        // instance, so the lock state and lists are shared.
        MakeMoneyModeViewModel
    }

    private val mDialogLinkManager by lazy { DialogLinkManager(fragment.context) }

    private var progressDelegate: ProgressComponentDelegate? = null
    private var luckyBagDelegate: LuckyBagDelegate? = null

    /**
     * Starts at 0, so the first selected position above 0 counts as a forward move.
     */
    private var lastPosition = 0

    // Pauses playback that starts while locked; once the lock is lifted, playback goes on.
    private val lockedPlayObserver = Observer<VideoPlayState> {
        if (mMakeMoneyTabViewModel.isLocked() && (it == VideoPlayState.PLAYING || it == VideoPlayState.RESUME)) {
            slideVideoViewModel?.videoView?.pause()
        }
    }

    fun setupViews() {
        progressDelegate = ProgressComponentDelegate(
            fragment,
            lifecycleScope,
            mMakeMoneyRootView.findViewById<MakeMoneyProgressComponent>(R.id.hp_make_money_progress_component)
        )
        luckyBagDelegate = LuckyBagDelegate(
            fragment,
            mMakeMoneyRootView.findViewById<ViewStub>(R.id.lucky_bag_view_stub),
            slideVideoViewModel
        )
        // 请求ActInfo
        lifecycleScope.launch(CoroutinesTask.UI) {
            // tabId is assigned before reqWebActInfo is called, inside a coroutine on the UI
            // dispatcher.
            with(YYViewModelProviders.of(fragment).get(WebActDataViewModel::class.java)) {
                tabId = 2
                reqWebActInfo(0)
            }
        }
        // 设置当前页为2
        YYViewModelProviders.of(fragment).get(SlideVideoViewModel::class.java).currentPage = 2

        mMakeMoneyRootView.findViewById<ViewStub>(R.id.hp_act_bar_entrance_stub)
            .inflate()
            .visibility = View.VISIBLE
    }

    fun showExitRewardDialog(): Boolean {
        HomepageTabReporter.instance.clearLastAction()
        // This is false until setupViews has created the delegate.
        return progressDelegate?.showExitRewardDialog() ?: false
    }

    fun onPageSelected(position: Int) {
        KLog.i("MakeMoney") { "[onPageSelected] position:$position, lastPos:$lastPosition, isLock:${mMakeMoneyTabViewModel.isLocked()}" }
        // Only forward moves raise the dialog. With lastPosition 3, position 4 shows it and
        // position 2 does not.
        if (mMakeMoneyTabViewModel.isLocked() && position > lastPosition) {
            showLockDialog()
        }
        // This is updated even after the dialog shows, so the next check compares against the
        // newly selected page.
        lastPosition = position

        luckyBagDelegate?.start()
        progressDelegate?.refreshProgress()
    }

    private fun showLockDialog() {
        KLog.i("MakeMoney") { "[showLockDialog]" }
        // If the list value is null, nothing below runs: no dialog and no pause.
        val speedupList = mMakeMoneyTabViewModel.speedupList.value
        speedupList?.let {
            val onConfirmAction = { onBackClick() }
            KLog.i("MakeMoney") { "[showLockDialog] listSize:${speedupList.size}" }
            // An empty list gets the wait-time dialog and a non-empty list gets the speedup
            // dialog. Confirming either one calls onBackClick.
            if (speedupList.isEmpty()) {
                // If moneyInfo is null, no dialog shows, but playback is still paused below. The
                // minutes are the timestamp times 1000, minus the uptime elapsed since
                // lastUpdateTime, divided by 60000. For example, 600 with 120000 ms elapsed gives
                // 480000, which is 8.
                mMakeMoneyTabViewModel.moneyInfo.value?.let { info ->
                    val minute =
                        ((info.getTimeStamp() * 1000) - (SystemClock.uptimeMillis() - mMakeMoneyTabViewModel.lastUpdateTime)) / 60 / 1000
                    val content = Html.fromHtml(
                        "<font color='#000000'>你已经完成了这一轮观看视频任务，请在</font>" +
                                "<font color='#FF6600'>${minute}分钟</font>" +
                                "<font color='#000000'>后回来继续赚钱哦！</font>"
                    )
                    mDialogLinkManager.showTitleAndMessageOkDialog(
                        "温馨提示", content, "我知道了",
                        false, false,
                        object : DialogLinkManager.OkDialogListener {

                            override fun onOk() {
                                onConfirmAction.invoke()
                            }
                        })

                }
            } else {
                MakeMoneySpeedupDialog(onConfirmAction).show()
            }
            // Runs after either dialog branch, so the video stops while the dialog is up.
            slideVideoViewModel?.videoView?.pause()
            // Playback that resumes while locked is paused again. The observer is bound to the
            // fragment's lifecycle; observing with the same one again adds nothing.
            slideVideoViewModel?.videoView?.mPlayStateLiveData?.observe(fragment, lockedPlayObserver)
        }
    }

    fun onPause() {
        // The lucky bag is released here, and the next onPageSelected starts it again.
        luckyBagDelegate?.release()
        HomepageTabReporter.instance.clearLastAction()
    }

}
