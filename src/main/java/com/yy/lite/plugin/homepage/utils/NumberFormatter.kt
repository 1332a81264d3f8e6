/*
 * Turns counts into display text through formatSimplifyNumForAll and shows "0" in place of an
 * empty result unless the caller opts out.
 */
package com.yy.lite.plugin.homepage.utils

import com.yy.yylite.baseapi.util.formatSimplifyNumForAll

object NumberFormatter {
/**
 * 获取格式化后文案
 * @param num 要展示简化文案的数字
 * @param simplify 是否简化展示
 * @param zeroIfEmpty 如果格式化结果为空，是否主动展示0
 */
fun formatCount(num: Int, simplify: Boolean = true, zeroIfEmpty: Boolean = true): String {
    var tips = num.formatSimplifyNumForAll(simplify)
    if (tips.isEmpty() && zeroIfEmpty) {
        tips = "0"
    }
    return tips
}

/**
 * Clamps values above Int.MAX_VALUE before narrowing, so 5,000,000,000 formats as 2147483647
 * instead of wrapping to a negative Int.
 */
fun formatPlayCount(num: Number, simplify: Boolean = true): String = formatCount(num.toLong().coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), simplify)
}
