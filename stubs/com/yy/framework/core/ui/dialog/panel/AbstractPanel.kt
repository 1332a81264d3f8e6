// Stand-in for the host app's bottom/side panel base com.yy.framework.core.ui.dialog.panel.AbstractPanel.
package com.yy.framework.core.ui.dialog.panel

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import com.yy.infrastructure.fragment.AbstractDialogFragment
import com.yy.infrastructure.nav.NavManager

/** A dialog panel: placed by getDefaultGrivaty(), animated by getDefaultAnimationStyle(), set up in initView(view). */
abstract class AbstractPanel : AbstractDialogFragment() {

    /** Window animations style, -1 for none. */
    open fun getDefaultAnimationStyle(): Int = -1

    open fun getDefaultGrivaty(): Int = Gravity.CENTER

    /** Runs once the panel's view exists. */
    open fun initView(v: View?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun applyDefaultWindowLayout(window: Window) {
        super.applyDefaultWindowLayout(window)
        window.setGravity(getDefaultGrivaty())
        getDefaultAnimationStyle().takeIf { it != -1 }?.let { window.setWindowAnimations(it) }
    }

    /** Shows the panel over the current page. */
    fun show() {
        val fm = NavManager.getCurrentFragment()?.childFragmentManager ?: NavManager.fragmentManager() ?: return
        show(fm, javaClass.simpleName)
    }
}
