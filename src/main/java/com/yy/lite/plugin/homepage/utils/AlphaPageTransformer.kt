/*
 * Fades ViewPager2 pages by their offset: pages in [-1, 0] are fully opaque, pages further than
 * one page away on either side sit at 0.5, and pages in (0, 1] fade linearly.
 */
package com.yy.lite.plugin.homepage.utils

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class AlphaPageTransformer : ViewPager2.PageTransformer {

    private val MIN_ALPHA = 0.5f
    private val MAX_ALPHA = 1.0f

    override fun transformPage(view: View, position: Float) {
        when {
            position < -1 -> { // [-Infinity,-1)
                // 半透明
                view.alpha = MIN_ALPHA
            }
            position <= 0 -> { // [-1,0]
                // 完全可见
                view.alpha = MAX_ALPHA
            }
            // Alpha is 1 minus position, so position 0.25 gives 0.75 and position 1 gives 0.
            position <= 1 -> { // (0,1]
                // 从1到0逐渐不可见
                view.alpha = MAX_ALPHA - position
            }
            else -> { // (1,+Infinity]
                // 半透明
                view.alpha = MIN_ALPHA
            }
        }
    }

}
