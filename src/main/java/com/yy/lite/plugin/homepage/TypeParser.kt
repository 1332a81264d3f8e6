/*
 * Lazily reads the "type" query parameter as an Int, or null when absent; non-numeric text throws.
 */
package com.yy.lite.plugin.homepage

import android.net.Uri

internal class TypeParser(private val uri: Uri) : () -> Int? {
    override operator fun invoke(): Int? {
        return uri.getQueryParameter("type")?.toInt()
    }

}
