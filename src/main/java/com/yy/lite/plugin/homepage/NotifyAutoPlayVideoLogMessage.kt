/*
 * Reusable lambda yielding the fixed bracketed tag for auto-play notification.
 */
package com.yy.lite.plugin.homepage

internal object NotifyAutoPlayVideoLogMessage : () -> String {
    override fun invoke() = "[notifyAutoPlayVideo]"
}
