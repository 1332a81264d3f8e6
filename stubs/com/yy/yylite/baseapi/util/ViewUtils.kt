// Stand-in for the host app's com.yy.yylite.baseapi.util view helpers called as plain functions (fragment/lifecycle lookup, tags, numbers).
package com.yy.yylite.baseapi.util

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/** The nearest fragment whose view holds [view], or null. */
internal fun innerFragmentOf(view: View): Fragment? = try {
    FragmentManager.findFragment<Fragment>(view)
} catch (e: IllegalStateException) {
    null
}

/** The outermost fragment (the page the host shows) that holds [view], or null. */
fun getHostFragment(view: View): Fragment? {
    var fragment = innerFragmentOf(view) ?: return null
    while (fragment.parentFragment != null) {
        fragment = fragment.parentFragment!!
    }
    return fragment
}

/** The nearest fragment holding [view], else the activity, as a lifecycle owner. */
fun getLifecycleOwner(view: View): LifecycleOwner? = innerFragmentOf(view) ?: contextOwner(view.context)

fun getLifecycleOwnerInnerFragment(view: View): LifecycleOwner? = innerFragmentOf(view)

private fun contextOwner(context: Context?): LifecycleOwner? = when (context) {
    is LifecycleOwner -> context
    is ContextWrapper -> contextOwner(context.baseContext)
    else -> null
}

/** The object tagged with [key] on [view] or, unless [selfOnly], on its nearest tagged ancestor. */
fun getObjectFromFragmentTag(view: View, key: Int, selfOnly: Boolean): Any? {
    var current: View? = view
    while (current != null) {
        current.getTag(key)?.let { return it }
        if (selfOnly) return null
        current = current.parent as? View
    }
    return null
}

fun hideKeyboard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Adds [child] to this group, first taking it out of any parent it is in. */
fun ViewGroup.addViewForce(child: View?) {
    if (child == null) return
    (child.parent as? ViewGroup)?.removeView(child)
    addView(child)
}

/**
 * "" for zero or less; with [simplify], counts above 10000 shorten to one decimal and "w" (12345 -> "1.2w");
 * otherwise the plain number.
 */
fun Int.formatSimplifyNumForAll(simplify: Boolean): String = when {
    this <= 0 -> ""
    simplify && this > 10000 -> String.format("%.1fw", this / 10000f)
    else -> toString()
}
