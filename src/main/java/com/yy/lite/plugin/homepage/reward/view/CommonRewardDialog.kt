/*
 * Shows a non-cancelable, transparent reward popup built from a CommonRewardData passed through
 * the fragment arguments. onCreate reads the data back, and onViewCreated fills the title, coin
 * amount and texts before wiring the buttons and starting the entrance sequence.
 * RewardViewAnimator receives this dialog as its RewardViewCallback; onRewardShow and onRewardHide
 * reveal the close button, light rays and star animation. A positive maxShowTimeMs registers a
 * ticker that auto-dismisses the dialog, and onDismiss removes that ticker and notifies
 * moreCoinListener.
 */
package com.yy.lite.plugin.homepage.reward.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.opensource.svgaplayer.SVGAImageView
import com.yy.base.logger.KLog
import com.yy.infrastructure.fragment.AbstractDialogFragment
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.reward.callback.RewardCallback
import com.yy.lite.plugin.homepage.reward.callback.RewardCloseListener
import com.yy.lite.plugin.homepage.reward.callback.RewardViewCallback
import com.yy.lite.plugin.homepage.reward.widget.AmountView
import com.yy.lite.plugin.homepage.utils.TimeTicker
import com.yy.lite.plugin.homepage.utils.TimeTickerMachine

open class CommonRewardDialog : AbstractDialogFragment, RewardViewCallback {

    /**
     * Filled only in onCreate from the "data" argument; when it stays null every text below is set
     * to null and the amount to 0.
     */
    private var rewardData: CommonRewardData? = null

    /**
     * Gets onRewardStart when listeners are bound, onRewardReset from the close button and
     * onRewardStop from the more-coin button; it must be assigned before onViewCreated to receive
     * the start event.
     */
    var rewardListener: RewardCallback? = null

    /**
     * Gets onRewardClose on the more-coin tap and onRewardCloseAnimEnd from onDismiss, which runs
     * for every way the dialog closes.
     */
    var moreCoinListener: RewardCloseListener? = null

    /**
     * 必需⽆参构造函数
     */
    constructor()

    /**
     * The data goes into arguments under "data" so a fragment recreated through the no-arg
     * constructor still finds it in onCreate.
     */
    constructor(rewardData: CommonRewardData) : this() {
        val args = Bundle()
        args.putSerializable("data", rewardData)
        arguments = args
        KLog.d(TAG) { "constructor: $rewardData" }
    }

    companion object {
        private const val TAG = "CommonRewardDialog"
        /**
         * The same id adds the ticker in initData and removes it in onDismiss.
         */
        private const val MAX_SHOW_TIME_TICKER_ID = "MAX_SHOW_TIME_TICKER_ID"
    }

    /**
     * Attaching to the current fragment's child manager ties the dialog to that fragment; if there
     * is none, it only logs.
     */
    fun showInCurrentFragment() {
        val fragment = NavManager.getCurrentFragment()
        if (fragment != null) {
            show(fragment.childFragmentManager, TAG)
        } else {
            KLog.i(TAG) { "[CommonRewardDialog] show dialog error currentFragment is null " }
        }
    }

    /**
     * Commits allowing state loss, so adding after the host has saved its state does not throw.
     */
    fun addToFragmentManager(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            ?.add(this@CommonRewardDialog, TAG)
            ?.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, for the style to
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ad_dialog_style)
        arguments?.let {
            rewardData = it.getSerializable("data") as CommonRewardData
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) // 无标题
        // The back key and outside taps cannot close it; only close_btn, the timeout or a dismiss
        // from code can.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.apply {
            // No dim and a transparent background, so only the inflated layout shows over the
            // page.
            setDimAmount(0f)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ad_time_interval_box_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs first, so texts are set and the timer registered before the entrance
        // animation starts and onRewardStart fires.
        initData()
        bindViewListeners()
    }

    override fun shouldOverrideCustomDialog(): Boolean {
        return true
    }

    protected open fun bindViewListeners() {
        view?.findViewById<ImageView>(R.id.close_btn)?.apply {
            setOnClickListener {
                dismiss()
                rewardListener?.onRewardReset()
            }
        }
        view?.findViewById<RelativeLayout>(R.id.content_view)?.let {
            RewardViewAnimator.playRewardSequence(it, this@CommonRewardDialog)
        }

        view?.findViewById<ImageView>(R.id.yellow_circle_iv)?.let {
            RewardViewAnimator.playPulse(it)
        }
        view?.findViewById<TextView>(R.id.tv_get_more_coin)?.apply {
            setOnClickListener {
                moreCoinListener?.onRewardClose()
                rewardListener?.onRewardStop()
            }
        }
        rewardListener?.onRewardStart()

    }

    /**
     * Missing fields leave the text views with null text, and a missing coin amount shows 0.
     */
    protected open fun initData() {
        view?.findViewById<TextView>(R.id.tv_dialog_title)?.apply {
            text = rewardData?.title
        }
        view?.findViewById<AmountView>(R.id.amount_view_coin)?.apply {
            setAmount(rewardData?.coinAmount ?: 0)
        }
        view?.findViewById<TextView>(R.id.tv_coin_to_cash)?.apply {
            text = rewardData?.coinToCashTxt
        }
        view?.findViewById<TextView>(R.id.tv_get_more_coin)?.apply {
            text = rewardData?.getMoreCoinTxt
        }

        KLog.i(TAG) { "initData： maxShowTimeMs=${rewardData?.maxShowTimeMs}" }

        // Example: with maxShowTimeMs = 5000, ticks reporting below 5000 do nothing and the first
        // at 5000 or more dismisses; zero or negative adds no ticker, so the dialog stays until
        // closed.
        rewardData?.let { data ->
            if (data.maxShowTimeMs > 0) {
                // 添加自动关闭的定时器
                TimeTickerMachine.addTicker(
                    TimeTicker(
                        uniqueId = MAX_SHOW_TIME_TICKER_ID,
                        onTickerCallback = {
                            if (it >= data.maxShowTimeMs) {
                                KLog.i(TAG) { "showingTimeout, auto dismiss!" }
                                // Allowing state loss because the tick may arrive after the host
                                // has saved its state.
                                dismissAllowingStateLoss()
                            }
                        },
                        maxTickerTime = data.maxShowTimeMs
                    )
                )
            }
        }

    }

    /**
     * Both sizes are MATCH_PARENT here, whereas onCreateDialog lays the window out with
     * WRAP_CONTENT height.
     */
    override fun getDefaultWidth(): Int? {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getDefaultHeight(): Int? {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    /**
     * Each call also adds another nine rays to light_layout.
     */
    override fun onRewardShow() {
        view?.findViewById<ImageView>(R.id.close_btn)?.apply {
            visibility = View.VISIBLE
        }

        view?.findViewById<LightLayout>(R.id.light_layout)?.startLightRays()
    }

    override fun onRewardHide() {
        // Skipped when the fragment has no context, e.g. after it was detached.
        context?.let { context ->
            view?.findViewById<SVGAImageView>(R.id.start_svga)?.let { svga ->
                RewardViewAnimator.playStarSvga(context, svga)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        moreCoinListener?.onRewardCloseAnimEnd()
        // Removing here covers the close button, the timeout and any outside dismiss alike.
        TimeTickerMachine.removeTicker(MAX_SHOW_TIME_TICKER_ID)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
