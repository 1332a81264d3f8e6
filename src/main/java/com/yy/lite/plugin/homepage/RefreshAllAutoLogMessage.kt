package com.yy.lite.plugin.homepage

/**
 * Reusable lambda yielding the fixed log text for automatic full refresh.
 */
internal object RefreshAllAutoLogMessage : () -> String {
    override fun invoke() = "refreshAllAuto"
}
