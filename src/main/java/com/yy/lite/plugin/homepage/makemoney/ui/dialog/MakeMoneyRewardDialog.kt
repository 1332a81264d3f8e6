/*
 * Displays a coin reward dialog built from a MakeMoneyRewardData. onCreateView inflates the
 * layout. initData copies the text fields into their views, hides empty ones and may schedule an
 * auto-dismiss ticker. bindViewListeners wires the close, sub and reward buttons, picks the
 * animated or direct entry, starts the coin light animation and reports onRewardStart to
 * rewardListener. The pulse animator started on entry is held until onDestroy cancels it.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.dialog

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.base.logger.KLog
import com.yy.base.utils.StringUtils
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.makemoney.util.MakeMoneyAnimationUtil
import com.yy.lite.plugin.homepage.reward.view.CommonRewardDialog
import com.yy.lite.plugin.homepage.reward.view.RewardViewAnimator
import com.yy.lite.plugin.homepage.utils.useDINFont
import com.yy.lite.plugin.homepage.utils.TimeTicker
import com.yy.lite.plugin.homepage.utils.TimeTickerMachine
import kotlinx.android.synthetic.main.hp_make_money_reward_dialog.*

class MakeMoneyRewardDialog(
    makeMoneyRewardData: MakeMoneyRewardData
) : CommonRewardDialog() {

    // Set from the constructor argument and read by initData and bindViewListeners. The setter is
    // private, so only this class can replace it.
    var rewardData: MakeMoneyRewardData = makeMoneyRewardData
        private set
    private val tag = "MakeMoneyRewardDialog"

    // Pulse animation on the reward button, kept so that onDestroy can cancel it.
    private var rewardAnimator: Animator? = null

    /**
     * 自定义实现 用于填充当前Dialog的页面UI
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hp_make_money_reward_dialog, container, false)
    }

    override fun onRewardShow() {
        showCloseAndIcons()
    }

    // Runs either through onRewardShow or directly when needAnim is false. It reveals the close
    // button, the side icons and the pulsing enter-mode reward button.
    private fun showCloseAndIcons() {
        close_btn?.visibility = View.VISIBLE

        showEnterMode()
        iv_reward_dialog_left_icon?.visibility = View.VISIBLE
        iv_reward_dialog_right_icon?.visibility = View.VISIBLE
    }

    private fun startSvga(){

        context?.let {
            // The callback reads iv_dialog_coin again with ?. because the view may be gone before
            // parsing completes. A parse error is only logged.
            if (iv_dialog_coin != null) {
                val parser = SVGAParser(it)
                parser.parse("hp_coin_light.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        KLog.d(tag){"startAnim onComplete-->"}
                        val drawable = SVGADrawable(svgaVideoEntity)
                        iv_dialog_coin?.setImageDrawable(drawable)
                        iv_dialog_coin?.startAnimation()
                    }

                    override fun onError() {
                        KLog.d(tag){"startAnim onError-->"}
                    }
                })
            }
        }

    }

    /**
     * 自定义实现 用于初始化页面的其他UI和设置交互监听
     */
    override fun bindViewListeners() {
        tv_dialog_reward_num?.let {
            it.useDINFont()
        }
        // close button
        close_btn?.setOnClickListener {
            // The close button dismisses first and then tells the listener to reset. The reward
            // button below only reports onRewardStop and does not dismiss the dialog.
            dismiss()
            rewardListener?.onRewardReset()
        }
        tv_dialog_sub_btn?.setOnClickListener {
            // sub button
            (rewardListener as? RewardDialogSubButtonListener)?.onSubButtonClick()
        }

        // When needAnim is false, the entry sequence is skipped and the close button and icons
        // appear at once.
        if (rewardData.needAnim) {
            content_view?.let {
                RewardViewAnimator.playRewardSequence(it, this)
            }
        } else {
            showCloseAndIcons()
        }
        tv_dialog_reward_btn?.let {
            it.setOnClickListener {
                rewardListener?.onRewardStop()
            }
        }

        startSvga()
        rewardListener?.onRewardStart()
    }

    override fun initData() {
        setTextOrHide(tv_dialog_title, rewardData?.title)
        setTextOrHide(tv_dialog_sub_title, rewardData?.subTitle)
        setTextOrHide(tv_dialog_sub_btn, rewardData?.subRewardBtnText)
        setTextOrHide(tv_dialog_reward_btn, rewardData?.rewardBtnText)
        // coinAmount is an Int, so its text is never empty and the amount view is always shown;
        // for example, 0 becomes "0".
        setTextOrHide(tv_dialog_reward_num, rewardData?.coinAmount.toString())

        KLog.i(tag) { "initData： maxShowTimeMs=${rewardData?.maxShowTimeMs}" }
        // Only a positive limit schedules the ticker. The default of -1, or 0, keeps the dialog
        // open until it is closed. A value of 3000 dismisses it once the ticker reports 3000 ms or
        // more.
        if ((rewardData?.maxShowTimeMs ?: -1) > 0) {
            // 自动延时关闭弹窗
            TimeTickerMachine.addTicker(
                TimeTicker(
                    "MAX_SHOW_TIME_TICKER_ID" ,
                    { currentTimeMs: Int ->
                        if (currentTimeMs >= rewardData?.maxShowTimeMs ?: -1) {
                            KLog.i(tag) { "showingTimeout, auto dismiss!" }
                            // dismissAllowingStateLoss lets the timed close succeed even after the
                            // host's state has been saved, where dismiss would throw.
                            dismissAllowingStateLoss()
                        }
                    }, rewardData.maxShowTimeMs
                )
            )
        }
    }

    // Null or empty text hides the view with GONE, so it takes no layout space. Otherwise the view
    // is made visible again before its text is set.
    private fun setTextOrHide(view: TextView?, text: String?) {
        if (StringUtils.isEmpty(text)) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
            view?.text = text
        }
    }

    private fun showEnterMode() {
        tv_dialog_reward_btn?.let {
            rewardAnimator = MakeMoneyAnimationUtil.pulseScale(it)
            hp_make_money_enter_mode_enable_tv?.visibility = View.VISIBLE
            hp_make_money_mode_disable_group?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pulse so the animator does not keep running for a destroyed dialog.
        rewardAnimator?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
