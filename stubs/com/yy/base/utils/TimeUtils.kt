// Stand-in for the host app's time formatting helpers com.yy.base.utils.TimeUtils.
package com.yy.base.utils

object TimeUtils {
    /** A number of seconds as "HH:mm:ss" (or "mm:ss" under an hour). */
    @JvmStatic
    fun formatToTimeConsuming(seconds: Long): CharSequence {
        val s = if (seconds < 0) 0 else seconds
        val h = s / 3600
        val m = s % 3600 / 60
        val sec = s % 60
        return if (h > 0) String.format("%02d:%02d:%02d", h, m, sec) else String.format("%02d:%02d", m, sec)
    }
}
