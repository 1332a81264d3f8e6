// Stand-in for the host app's density helper com.yy.base.utils.ResolutionUtils.
package com.yy.base.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import com.yy.base.env.RuntimeContext

object ResolutionUtils {
    internal fun metrics(): DisplayMetrics =
        (RuntimeContext.sApplicationContext?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dip2Px(dp: Float): Int = (dp * metrics().density + 0.5f).toInt()

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
