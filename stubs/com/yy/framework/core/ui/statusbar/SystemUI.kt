// Stand-in for the host app's system bar sizes com.yy.framework.core.ui.statusbar.SystemUI.
package com.yy.framework.core.ui.statusbar

import android.content.res.Resources
import com.yy.base.env.RuntimeContext

object SystemUI {
    @JvmStatic
    fun getStatusBarHeight(): Int = platformDimen("status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(): Int = platformDimen("navigation_bar_height")

    private fun platformDimen(name: String): Int {
        val res = RuntimeContext.sApplicationContext?.resources ?: Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
