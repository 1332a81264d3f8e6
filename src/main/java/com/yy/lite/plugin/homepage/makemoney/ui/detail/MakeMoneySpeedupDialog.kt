/*
 * Bottom-anchored, full-width, non-cancelable panel about 42.5% of the screen tall. Its layout's
 * stub is handed to UnlockStubController, which observes the data for it. The panel closes in one
 * of two ways: through the close icon, which also runs onBackClick, or when
 * MakeMoneyModeViewModel's money info reports the button unlocked.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.detail

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView

import com.yy.base.logger.KLog
import com.yy.base.utils.ScreenUtils
import com.yy.framework.core.ui.dialog.panel.AbstractPanel
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.makemoney.ui.tab.UnlockStubController
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel

/**
 * onBackClick runs only from the close icon, after dismiss().
 */
class MakeMoneySpeedupDialog(private val onBackClick: () -> Unit) : AbstractPanel() {

    companion object {
    }

    override fun getDefaultHeight(): Int? {
        // A 2000-pixel-tall screen gives a panel about 850 pixels high.
        return ScreenUtils.getInstance().percentHeight(0.425f)
    }

    override fun getDefaultWidth(): Int? {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with setCanceledOnTouchOutside(false) in onCreateDialog, neither back presses
        // nor outside taps dismiss the panel.
        isCancelable = false // 使得对话框不可取消
    }

    override fun shouldOverrideCustomDialog(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.hp_make_money_speedup_dialog,
            container,
            false
        )
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return  Dialog(context, R.style.hp_DimDialog).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun initView(v: View?) {
        super.initView(v)
        // Uses view!!, so it needs the view from onCreateView to exist; the panel is passed as the
        // controller's owner.
        UnlockStubController(
            view!!.findViewById<ViewStub>(R.id.hp_speedup_dialog_stub),
            this
        )
            .observeData()

        val iv = view?.findViewById<ImageView>(R.id.hp_dialog_close_iv)

        iv?.setOnClickListener {
            dismiss()
            onBackClick()
        }

        // 状态变化时关闭对话框
        MakeMoneyModeViewModel.moneyInfo.observe(this) {
            KLog.i("MakeMoneySpeedupDialog") { "isLock:${it.getBtnLocked()}" }
            // Only an unlocked state closes the dialog here; unlike the close icon, this path does
            // not call onBackClick.
            if (!it.getBtnLocked()) {
                dismiss()
            }
        }
    }

    override fun getDefaultGrivaty(): Int {
        return Gravity.BOTTOM
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
