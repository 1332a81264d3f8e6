/*
 * Shows a short toast for an extra coin reward. The block given to ToastUtils.showToast swaps the
 * toast's view for an inflated layout, fills it with the amount as "+N" and a message, and centers
 * it on screen.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.ToastUtils
import com.yy.lite.plugin.homepage.R

fun showExtraRewardToast(reward: Int){
    val appContext = RuntimeContext.sApplicationContext
    ToastUtils.showToast(appContext,  "message", Toast.LENGTH_SHORT) {
        // If no layout inflater is returned, the block does nothing. Errors from inflating the
        // layout or finding its views are only printed.
        val inflater = appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        inflater?.let {
            try {
                view = inflater.inflate(R.layout.hp_make_money_extra_reward_dialog, null)
                view!!.findViewById<TextView>(R.id.reward_tv).text = "+$reward"
                view!!.findViewById<TextView>(R.id.message_tv).text = "已额外获得${reward}金币"
                setGravity(Gravity.CENTER, 0, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
