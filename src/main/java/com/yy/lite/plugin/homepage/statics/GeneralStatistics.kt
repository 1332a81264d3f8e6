package com.yy.lite.plugin.homepage.statics

import com.yy.lite.stats.Analytics
import com.yy.lite.plugin.homepage.HomepageAppUtils

//通用
object GeneralStatistics {

    /**
     * 打开或返回到首页时事件
     * @param key1  0.前台1.后台
     */
    fun reportFlag(key1: Boolean) {
        val extras = hashMapOf<String, String>().apply {
            // true sends "1" (background) and false sends "0" (foreground), matching the doc.
            put("key1", if (key1) "1" else "0")
        }
        sendGeneralEvent("0001", extras)
    }

    /**
     * 从其他页面点击返回首页的时间
     * @param key1  0.前台1.后台
     */
    fun reportTimedFlag2(start: Long, end: Long, key1: Boolean) {
        val extras = hashMapOf<String, String>().apply {
            put("key1", if (key1) "1" else "0")  //0.前台1.后台
        }
        // Reported twice, as a plain event and as a timed event. Both use act id "50017", event id
        // "0002" and the same extras.
        sendGeneralEvent("0002", extras)
        //耗时分析
        Analytics.instance.getReporter().reportTimedEvent("50017", "0002", start, end, extras)
    }

    /**
     * 点击热门讨论返回首页时
     */
    fun reportEvent3() {
        sendGeneralEvent("0003")
    }

    /**
     * 点击已加入的圈子返回到首页的时间
     */
    fun reportTimedEvent4(start: Long, end: Long) {
        sendGeneralEvent("0004")
        // The timed event is given an empty map rather than no extras.
        val extras = hashMapOf<String, String>()
        Analytics.instance.getReporter().reportTimedEvent("50017", "0004", start, end, extras)
    }

    /**
     * 从其他页面首次来到首页时间
     */
    fun reportTimedFlag5(start: Long, end: Long, key1: Boolean) {
        val extras = hashMapOf<String, String>().apply {
            put("key1", if (key1) "1" else "0")  //0.前台1.后台
        }
        sendGeneralEvent("0005", extras)
        Analytics.instance.getReporter().reportTimedEvent("50017", "0005", start, end, extras)
    }

    /**
     * Act id "50017" is shared with the timed events sent directly above.
     */
    private fun sendGeneralEvent(eventId: String, extras: HashMap<String, String>? = null) {
        Analytics.instance.getReporter().reportEvent("50017", eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { this.putAll(it) }
        })
    }
}
