package com.yy.lite.plugin.homepage

/**
 * Builds the setLaughModeUI log line with the isLaugh flag captured at construction.
 */
internal class SetLaughModeUiLogMessage(private val isLaugh: Boolean) : () -> String {
    override fun invoke() = "[setLaughModeUI] isLaugh:$isLaugh"
}
