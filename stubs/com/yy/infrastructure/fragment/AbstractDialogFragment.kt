// Stand-in for the host app's dialog fragment base com.yy.infrastructure.fragment.AbstractDialogFragment.
package com.yy.infrastructure.fragment

import android.view.Window
import androidx.fragment.app.DialogFragment

/** A DialogFragment whose window takes the default size given by the subclass when it asks for it. */
abstract class AbstractDialogFragment : DialogFragment() {

    /** Window width in pixels (or MATCH_PARENT/WRAP_CONTENT); null keeps the dialog's own. */
    open fun getDefaultWidth(): Int? = null

    open fun getDefaultHeight(): Int? = null

    /** Whether the default size (and, for panels, gravity and animation) is applied to the dialog's window. */
    open fun shouldOverrideCustomDialog(): Boolean = false

    override fun onStart() {
        super.onStart()
        if (shouldOverrideCustomDialog()) {
            dialog?.window?.let { applyDefaultWindowLayout(it) }
        }
    }

    protected open fun applyDefaultWindowLayout(window: Window) {
        val attrs = window.attributes
        getDefaultWidth()?.let { attrs.width = it }
        getDefaultHeight()?.let { attrs.height = it }
        window.attributes = attrs
    }
}
