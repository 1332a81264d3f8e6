/*
 * Log message supplier for a pager scroll step, with its position and offset.
 */
package com.yy.lite.plugin.homepage

class PageScrolledLog(val position: Int,val positionOffset: Float) : () ->String {
    override fun invoke(): String {
        return "onPageScrolled position=$position,positionOffset=$positionOffset"
    }
}
