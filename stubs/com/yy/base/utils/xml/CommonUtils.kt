// Stand-in for the host app's helper com.yy.base.utils.xml.CommonUtils.
package com.yy.base.utils.xml

import java.text.SimpleDateFormat
import java.util.Locale

object CommonUtils {
    @JvmStatic
    fun getSimpleDateFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
}
