/*
 * Lazily reads the "position" query parameter as an Int, or null when absent; non-numeric text
 * makes toInt throw.
 */
package com.yy.lite.plugin.homepage

import android.net.Uri

internal class PositionParser (private val uri: Uri) : ()->Int? {
    override operator fun invoke(): Int? {
        return uri.getQueryParameter("position")?.toInt()
    }
}
