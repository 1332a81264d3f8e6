/*
 * Height of the main bottom bar in pixels, read once from the application resources when first
 * used.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import com.yy.base.env.RuntimeContext
import com.yy.lite.plugin.homepage.R

val bottomBarHeight by lazy {
    RuntimeContext.sApplicationContext.resources.getDimensionPixelSize(R.dimen.main_bottom_bar_height)
}
