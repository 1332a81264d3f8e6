/*
 * Log message supplier for a pager scroll state change, built when invoked.
 */
package com.yy.lite.plugin.homepage

class PageScrollStateLog(val state: Int) : () -> String {
    override fun invoke(): String {
        return "onPageScrollStateChanged,state=$state"
    }
}
