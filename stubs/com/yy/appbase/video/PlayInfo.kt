// Stand-in for the host app's com.yy.appbase.video.PlayInfo (what a host video view plays).
package com.yy.appbase.video

/** [pid] is read both as a property and through getPid(), so its JVM getter is renamed and getPid() written out. */
data class PlayInfo(
    val url: String,
    val resId: String,
    val desc: String,
    val index: Int = 0,
    val biz: String = "",
    val dpi: String? = null,
    val reportMap: Map<String, String>? = null
) {
    /** The play id: the id of the video played. */
    @get:JvmName("pid_")
    val pid: String? = resId

    fun getPid(): String? = pid
}
