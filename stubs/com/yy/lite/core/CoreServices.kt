// Stand-in for the host app's service hub (image loading, statistics, preferences) that the plug-in reaches as com.yy.lite.core.CoreServices.
package com.yy.lite.core

import android.content.Context
import android.content.SharedPreferences
import android.widget.ImageView
import com.yy.base.env.RuntimeContext

class CoreServices private constructor() {
    companion object {
        @JvmStatic
        val instance: CoreServices = CoreServices()
    }

    private val imageLoader = ImageLoader()
    private val reporter = StatsReporter()

    fun imageLoader(): ImageLoader = imageLoader

    fun reporter(): StatsReporter = reporter

    fun preferences(name: String = "homepage_plugin"): SharedPreferences =
        RuntimeContext.sApplicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
}

/** Shows the placeholder (there is no network image loading here) and remembers the last URL asked for each view. */
class ImageLoader {
    private val urls = java.util.WeakHashMap<ImageView, String?>()

    fun loadImage(view: ImageView?, url: String?, placeholder: Int) {
        view ?: return
        urls[view] = url
        if (placeholder > 0) view.setImageResource(placeholder)
    }

    fun urlOf(view: ImageView): String? = urls[view]
}

/** One statistics report as the plug-in sent it. */
data class StatsReport(
    val appId: String,
    val process: String,
    val uid: Long = 0L,
    val start: Long = 0L,
    val end: Long = 0L,
    val extMap: Map<String, String?> = emptyMap()
)

/** Records every report it gets, so a run can show them. */
class StatsReporter {
    private val recorded = java.util.Collections.synchronizedList(ArrayList<StatsReport>())

    val reports: List<StatsReport> get() = synchronized(recorded) { recorded.toList() }

    fun reportEvent(appId: String, process: String, UID: Long = 0L, extMap: Map<String, String>? = null) {
        record(StatsReport(appId, process, uid = UID, extMap = extMap.orEmpty()))
    }

    fun reportTimedEvent(appId: String, process: String, start: Long, end: Long, extMap: Map<String, String>? = null) {
        record(StatsReport(appId, process, start = start, end = end, extMap = extMap.orEmpty()))
    }

    fun reportCustomEvent(key: String, extMap: Map<String, String?>) {
        record(StatsReport(key, "", extMap = extMap.toMap()))
    }

    private fun record(report: StatsReport) {
        recorded.add(report)
        println("Stats: $report")
    }
}
