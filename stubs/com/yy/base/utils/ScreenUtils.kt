// Stand-in for the host app's screen-size helper com.yy.base.utils.ScreenUtils.
package com.yy.base.utils

class ScreenUtils private constructor() {
    companion object {
        private val INSTANCE = ScreenUtils()

        @JvmStatic
        fun getInstance(): ScreenUtils = INSTANCE
    }

    val widthPixels: Int get() = ResolutionUtils.metrics().widthPixels

    val heightPixels: Int get() = ResolutionUtils.metrics().heightPixels

    fun dip2px(dp: Int): Int = dip2px(dp.toFloat())

    fun dip2px(dp: Float): Int = ResolutionUtils.dip2Px(dp)

    /** The given share of the screen height, in pixels. */
    fun percentHeight(ratio: Float): Int = (heightPixels * ratio).toInt()
}
