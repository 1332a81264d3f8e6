// Stand-in for the host app's string helpers com.yy.base.utils.StringUtils.
package com.yy.base.utils

object StringUtils {
    @JvmStatic
    fun safeParseInt(s: String?): Int = safeParseInt(s, 0)

    @JvmStatic
    fun safeParseInt(s: String?, def: Int): Int = s?.trim()?.toIntOrNull() ?: def

    @JvmStatic
    fun safeParseLong(s: String?): Long = s?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
