/*
 * Shows a slide guide tip as a panel dialog, driven by the SlideData that must be assigned to
 * tipsData first. onCreateDialog builds a non-touch-modal dialog placed by tipsData.gravity.
 * onViewCreated then calls setupGuide, which hands the direction and text to the
 * SlideGuideTipsView and routes that view's touches to the optional touchConsumer. dismiss runs
 * the optional dismissListener after the base dismiss, then releases the guide view.
 */
package com.yy.lite.plugin.homepage.ui.fragment.guide

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.yy.framework.core.ui.dialog.panel.AbstractPanel
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.ui.widget.SlideGuideTipsView

class SlideGuideTipsDialog : AbstractPanel() {

    /**
     * Set by the caller before the dialog is created. onCreateDialog, getDefaultGrivaty and
     * setupGuide all read it, and reading an unset lateinit throws.
     */
    lateinit var tipsData: SlideData
    /**
     * Decides whether a touch on the guide view is consumed; when null, touches are not consumed.
     */
    private var touchConsumer: (() -> Boolean)? = null
    private var dismissListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hp_layout_guide_slide_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupGuide()
    }

    private fun setupGuide() {
        // Both lookups are null-safe, so if the view or the guide widget is missing, no tip is
        // shown and no listener is set.
        view?.findViewById<SlideGuideTipsView>(R.id.hp_slide_guide)?.showTips(tipsData.direction, tipsData.tips)

        // Returning false means the event is not consumed, so the widget's own touch handling
        // still runs.
        view?.findViewById<SlideGuideTipsView>(R.id.hp_slide_guide)?.setOnTouchListener { _, event ->
            touchConsumer?.invoke() ?: false
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the base dismiss, so the listener sees the dialog already dismissed.
        dismissListener?.invoke()
        // The guide view is released only if it can still be found through view at this point.
        view?.findViewById<SlideGuideTipsView>(R.id.hp_slide_guide)?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getDefaultWidth(): Int? {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDefaultAnimationStyle(): Int {
        return -1
    }

    override fun getDefaultGrivaty(): Int {
        return tipsData.gravity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.DialogPanelStyle)
        // The non-null assertion throws if the dialog has no window.
        val window = dialog.window!!

        // Touches outside the dialog go on to the window behind it
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        val attributes = window.attributes
        window.setGravity(tipsData.gravity)
        window.attributes = attributes

        dialog.setCanceledOnTouchOutside(true)
        // Lets the back key cancel the dialog.
        dialog.setCancelable(true)

        return dialog
    }

    override fun shouldOverrideCustomDialog(): Boolean {
        return true
    }
}
