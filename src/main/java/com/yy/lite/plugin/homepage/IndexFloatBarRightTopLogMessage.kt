/*
 * Reusable lambda yielding fixed log text for a right-top float bar.
 */
package com.yy.lite.plugin.homepage

internal object IndexFloatBarRightTopLogMessage : () -> String {
    override fun invoke() = "updateIndexFloatBarPosition: IndexFloatBar in right_top"
}
