// Stand-in for the host app's com.yy.yylite.baseapi.DateFormatUtils (date formatting helpers).
package com.yy.yylite.baseapi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtils {
    @JvmStatic
    fun convertTimeToYMD(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))
}
