/*
 * Turns a map of activity info into bar data, one entry per map value in the map's iteration
 * order. The activity id becomes a string, and the url is trimmed and decoded.
 */
package com.yy.lite.plugin.homepage.act

import android.net.Uri
import com.yy.lite.plugin.homepage.core.webactivity.WebActInfo

object ActBarDataMapper {
fun mapToBarData(actDataMap: Map<Long, WebActInfo>): ArrayList<ActBarData> {
    val barDataList: ArrayList<ActBarData> = ArrayList()
    for (data in actDataMap.values) {
        var cleanUrl = data.url
        // Keep only the part starting at "http"; no such part means no usable url
        cleanUrl = cleanUrl?.let {
            val start = it.indexOf("http")
            return@let if (start < 0) null else it.substring(start)
        }.let { if (it.isNullOrBlank()) null else it }
        cleanUrl = Uri.decode(cleanUrl)
            ?.replace("%253A%252F%252F", "://")
            ?.replace("%3A%2F%2F", "://")

        barDataList.add(ActBarData(data.activityId.toString(), cleanUrl))
    }
    return barDataList
}
}
