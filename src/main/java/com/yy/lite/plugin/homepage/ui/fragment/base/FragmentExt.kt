/*
 * Walks up the parent-fragment chain from the receiver and returns the nearest ancestor of the
 * wanted type, or null at the top; the receiver itself is never checked.
 */
package com.yy.lite.plugin.homepage.ui.fragment.base

import androidx.fragment.app.Fragment
import com.yy.infrastructure.fragment.BaseFragment

fun Fragment.getHostFragment(): Fragment? {
    var parentFragment: Fragment? = parentFragment
    while (parentFragment != null) {
        if (parentFragment is BaseFragment) {
            return parentFragment
        }
        parentFragment = parentFragment.parentFragment
    }
    return null
}

fun Fragment.getPortraitParentFragment(): Fragment? {
    var parentFragment: Fragment? = parentFragment
    while (parentFragment != null) {
        if (parentFragment is AbsInnerFragment) {
            return parentFragment
        }
        parentFragment = parentFragment.parentFragment
    }
    return null
}
