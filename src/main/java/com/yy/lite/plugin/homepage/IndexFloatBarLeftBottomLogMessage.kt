/*
 * Reusable lambda yielding fixed log text for a left-bottom float bar.
 */
package com.yy.lite.plugin.homepage

internal object IndexFloatBarLeftBottomLogMessage : () -> String {
    override fun invoke() = "updateIndexFloatBarPosition: IndexFloatBar in left_bottom"
}
