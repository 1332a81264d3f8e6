// Stand-in for the host app's system helpers com.yy.base.utils.SystemUtils.
package com.yy.base.utils

import android.content.Context

object SystemUtils {
    /** The height of the status bar from the platform dimension, 0 when there is none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
