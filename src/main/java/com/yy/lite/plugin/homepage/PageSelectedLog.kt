/*
 * Log message supplier naming the selected pager position, built only when invoked.
 */
package com.yy.lite.plugin.homepage

class PageSelectedLog(val position: Int) : () -> String {
    override fun invoke(): String {
        return "onPageSelected,position=$position"
    }
}
