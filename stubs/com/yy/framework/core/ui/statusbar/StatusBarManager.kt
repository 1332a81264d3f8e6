// Stand-in for the host app's status bar styling com.yy.framework.core.ui.statusbar.StatusBarManager.
package com.yy.framework.core.ui.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

object StatusBarManager {
    /** Translucent status bars are available from Android 6 on. */
    @JvmStatic
    fun isSupportStatusBar(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** Dark background behind the status bar, light text. */
    @JvmStatic
    fun toDarkStyle(statusBarBg: View?, activity: Activity) {
        statusBarBg?.setBackgroundColor(Color.BLACK)
        toWhiteStatusText(activity)
    }

    @JvmStatic
    fun toBlackStatusText(activity: Activity) {
        val decor = activity.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    @JvmStatic
    fun toWhiteStatusText(activity: Activity) {
        val decor = activity.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
