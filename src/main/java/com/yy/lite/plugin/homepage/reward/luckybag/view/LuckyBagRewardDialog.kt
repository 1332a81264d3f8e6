/*
 * Shows a full-width, transparent reward dialog with the lucky bag's coin amount, and reports its
 * lifecycle to two listeners. The reward data travels in the fragment arguments and is read back
 * in onCreate. After the view is inflated, the amount text is filled in and then initViews wires
 * the buttons, starts the pulse and content animations, and calls onRewardStart. The content
 * animation receives this dialog as its RewardViewCallback, and through it onRewardShow reveals
 * the close button and the light rays. Any dismissal ends in onDismiss, which tells taskListener.
 */
package com.yy.lite.plugin.homepage.reward.luckybag.view

import android.animation.Animator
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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.yy.base.logger.KLog
import com.yy.infrastructure.fragment.AbstractDialogFragment
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.makemoney.util.MakeMoneyAnimationUtil
import com.yy.lite.plugin.homepage.reward.callback.RewardCallback
import com.yy.lite.plugin.homepage.reward.callback.RewardCloseListener
import com.yy.lite.plugin.homepage.reward.callback.RewardViewCallback
import com.yy.lite.plugin.homepage.reward.view.LightLayout
import com.yy.lite.plugin.homepage.reward.view.RewardViewAnimator
import com.yy.lite.plugin.homepage.utils.useDINFont

open class LuckyBagRewardDialog() : AbstractDialogFragment(), RewardViewCallback {
	private var rewardData: LuckyBagRewardData? = null
	var taskListener: RewardCloseListener? = null
	var rewardListener: RewardCallback?  = null
	private var coinAnimator: Animator? = null

	/**
	 * The data goes into the arguments bundle rather than a field, so it is still there when
	 * Android re-creates the fragment through the no-arg constructor.
	 */
	constructor(rewardData: LuckyBagRewardData) : this() {
		this.arguments = Bundle().apply {
			putSerializable("lucky_bag_data", rewardData)
		}
		KLog.d(TAG) { "constructor: $rewardData" }
	}

	companion object {
		private const val TAG = "LuckyBagRewardDialog"

	}

	fun show(fragmentManager: FragmentManager) {
		fragmentManager.apply {
			// commitAllowingStateLoss lets the dialog be added even after the host has saved its
			// state. In that case, the dialog is not restored if the host is re-created.
			beginTransaction()?.add(this@LuckyBagRewardDialog, TAG)?.commitAllowingStateLoss()
		}
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_TITLE, R.style.ad_dialog_style)
		arguments?.let {
			rewardData = it.getSerializable("lucky_bag_data") as LuckyBagRewardData
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return super.onCreateDialog(savedInstanceState).apply {
			requestWindowFeature(Window.FEATURE_NO_TITLE)
			// Back presses and taps outside cannot close the dialog, so it closes only through the
			// buttons wired in initViews.
			setCancelable(false)
			setCanceledOnTouchOutside(false)
			window?.apply {
				// Zero dim and a transparent background leave all visible backdrop drawing to the
				// inflated layout.
				setDimAmount(0.0f)
				setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
				setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT
				)
			}
		}
	}

	override fun getDefaultWidth(): Int? = WindowManager.LayoutParams.MATCH_PARENT
	override fun getDefaultHeight(): Int? = WindowManager.LayoutParams.MATCH_PARENT

	override fun shouldOverrideCustomDialog(): Boolean = true

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(
			R.layout.hp_lucky_bag_reward_dialog, container, false
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The amount is set before initViews so the text is already in place when the content
		// animation starts.
		setCoinAmountText()
		initViews()
	}

	protected open fun initViews() {
		//close button on click
		view?.findViewById<TextView>(R.id.close_btn)?.setOnClickListener {
			// Dismissing here also leads to onDismiss, so taskListener still hears
			// onRewardCloseAnimEnd on this path.
			dismiss()
			rewardListener?.onRewardReset()
		}
		//content amount area animation
		view?.findViewById<LinearLayout>(R.id.content_view)?.apply {
			RewardViewAnimator.playRewardSequence(this, this@LuckyBagRewardDialog)
		}

		//start yellow pulse animation
		view?.findViewById<ImageView>(R.id.yellow_circle_iv)?.apply {
			RewardViewAnimator.playPulse(this)
		}
		//start get more coin pulse animation
		view?.findViewById<TextView>(R.id.tv_get_more_coin)?.apply {
			this.setOnClickListener {
				// This button does not dismiss the dialog itself; closing is left to whatever the
				// listeners do.
				taskListener?.onRewardClose()
				rewardListener?.onRewardStop()
			}
			// The animator is kept so onDestroy can cancel the pulse.
			coinAnimator = MakeMoneyAnimationUtil.pulseScale(this) as Animator
		}

		//din font style
		view?.findViewById<TextView>(R.id.coin_amount_tv)?.apply {
			useDINFont()
		}

		// This is called last, after every listener and animation is set up. A rewardListener
		// assigned after the view is created misses this call.
		rewardListener?.onRewardStart()

	}

	protected open fun setCoinAmountText() {
		view?.findViewById<TextView>(R.id.coin_amount_tv)?.apply {
			text = rewardData?.coinAmount.toString()
		}
	}


	/**
	 * Called through RewardViewCallback. The close button is made visible only here, after the
	 * reward sequence reaches its show point.
	 */
	override fun onRewardShow() {
		//show X button
		view?.findViewById<TextView>(R.id.close_btn)?.apply {
			visibility = View.VISIBLE
		}
		//start light animation
		view?.findViewById<LightLayout>(R.id.light_layout)?.apply {
			startLightRays()
		}
	}

	override fun onRewardHide() {
	}

	override fun onDestroyView() {
		super.onDestroyView()

	}

	/**
	 * This runs for every dismissal path, including the close button's dismiss call.
	 */
	override fun onDismiss(dialog: DialogInterface) {
		taskListener?.onRewardCloseAnimEnd()
	}

	override fun onDestroy() {
		super.onDestroy()
		//clear some animation object...
		coinAnimator?.cancel()
	}

}
