/*
 * Formats loc[0] and loc[1] as x and y; shorter arrays throw.
 */
package com.yy.lite.plugin.homepage

internal class OnResumeLocationLogMessage(private val loc: IntArray) : () -> String {
    override fun invoke() = "getLocation x:${loc[0]}, y:${loc[1]}"
}
