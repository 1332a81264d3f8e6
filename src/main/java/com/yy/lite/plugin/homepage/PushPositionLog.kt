/*
 * Log message supplier that reports a push position together with the current item count.
 */
package com.yy.lite.plugin.homepage

class PushPositionLog(val pushPosition: Int, val itemCount: Int) : () -> String {
    override fun invoke(): String {
        return "checkAndGotoPushPosition,pushPosition=$pushPosition,itemCount=$itemCount"
    }
}
