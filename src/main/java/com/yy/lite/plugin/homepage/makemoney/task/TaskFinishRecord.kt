/*
 * Persists, per task name, the yyyyMMdd day a task was last finished, under the key Money_Task_
 * plus the name, so MoneyTaskManager can skip tasks already done today.
 */
package com.yy.lite.plugin.homepage.makemoney.task

import android.annotation.SuppressLint
import com.yy.base.logger.KLog
import com.yy.lite.core.CoreServices
import java.text.SimpleDateFormat
import java.util.Date

object TaskFinishRecord {


    fun saveFinishTime(taskName: String) {
        val date = getTodayDate()
        KLog.i("tag_money_task") { "save the finish task time: name=$taskName, time=$date" }
        CoreServices.instance.preferences().edit().putInt("Money_Task_$taskName", date)
            .apply()
    }

    fun getLastFinishTime(taskName: String): Int {
        // 0 is returned when nothing was stored, which compares as older than any real date.
        val finishDate = CoreServices.instance.preferences().getInt(
            "Money_Task_$taskName", 0,
        )
        KLog.i("tag_money_task") { "get last finish task time: name=$taskName , time=$finishDate" }
        return finishDate
    }

    // Today's date as a yyyyMMdd integer, or 0 on failure
    @SuppressLint("SimpleDateFormat")
    fun getTodayDate(): Int {
        try {
            val date = Date(System.currentTimeMillis())
            // Formats in the default time zone, so the day boundary follows the device's clock and
            // zone.
            return SimpleDateFormat("yyyyMMdd").format(date).toInt()
        } catch (e: Exception) {
            KLog.e("tag_money_task", e) { e }
        }
        return 0
    }

}
