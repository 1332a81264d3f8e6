// Stand-in for the host app's com.yy.appbase.video.DisplayMode and convertDpi2DisplayMode (how a video fills its view).
package com.yy.appbase.video

enum class DisplayMode { CROP, FIT }

/**
 * [dpi] is the video size "width*height" (or "widthxheight"); portrait videos fill the view (CROP), landscape or
 * unknown sizes fit inside it.
 */
fun convertDpi2DisplayMode(dpi: String?): DisplayMode {
    val parts = dpi?.split('*', 'x', 'X')?.mapNotNull { it.trim().toIntOrNull() } ?: return DisplayMode.FIT
    if (parts.size != 2) return DisplayMode.FIT
    return if (parts[1] > parts[0]) DisplayMode.CROP else DisplayMode.FIT
}
