/*
 * Fixed log message supplier, used when an observed stop request halts playback.
 */
package com.yy.lite.plugin.homepage

object StopVideoLog : () -> String {
    override fun invoke(): String {
        return "observer to stop video "
    }
}
