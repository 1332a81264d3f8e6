/*
 * Reusable lambda yielding the fixed log text for automatic load-more.
 */
package com.yy.lite.plugin.homepage

internal object LoadMoreAutoLogMessage : () -> String {
    override fun invoke() = "loadMoreAuto"
}
