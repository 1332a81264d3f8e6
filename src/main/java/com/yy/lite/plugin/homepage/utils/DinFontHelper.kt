/*
 * Loads the YY-Regular font from application assets once, on first use, and shares that Typeface
 * with every TextView that calls useDINFont, which returns the view for chaining.
 */
package com.yy.lite.plugin.homepage.utils

import android.graphics.Typeface
import android.widget.TextView
import com.yy.base.env.RuntimeContext

/**
 * 统一用 YY-Regular.ttf 字体（DIN 字体）
 */
private val DIN_FONT: Typeface by lazy {
    Typeface.createFromAsset(RuntimeContext.sApplicationContext.assets, "fonts/YY-Regular.ttf")
}

fun TextView.useDINFont(): TextView {
    this.typeface = DIN_FONT
    return this
}
