package com.yy.lite.plugin.homepage.statics

import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomepageAppUtils

//通用
object GeneralStatistics {

    /**
     * The join-live-room guide is shown.
     * @param isLiving  whether the video's anchor is live: key1 "1" when true, "0" when false
     */
    fun reportJoinGuideShow(isLiving: Boolean) {
        val extras = hashMapOf<String, String>().apply {
            put("key1", if (isLiving) "1" else "0")
        }
        sendGeneralEvent("0001", extras)
    }

    /**
     * A tip of the join-live-room guide is tapped.
     * @param isLiving  whether the video's anchor is live: key1 "1" when true, "0" when false
     */
    fun reportJoinTipClick(start: Long, end: Long, isLiving: Boolean) {
        val extras = hashMapOf<String, String>().apply {
            put("key1", if (isLiving) "1" else "0")
        }
        // Reported twice, as a plain event and as a timed event. Both use act id "50017", event id
        // "0002" and the same extras.
        sendGeneralEvent("0002", extras)
        //耗时分析
        CoreServices.instance.reporter().reportTimedEvent("50017", "0002", start, end, extras)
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
        CoreServices.instance.reporter().reportTimedEvent("50017", "0004", start, end, extras)
    }

    /**
     * The live room is joined on its own when the video ends.
     */
    fun reportAutoJoin(start: Long, end: Long, isLiving: Boolean) {
        val extras = hashMapOf<String, String>().apply {
            put("key1", if (isLiving) "1" else "0")
        }
        sendGeneralEvent("0005", extras)
        CoreServices.instance.reporter().reportTimedEvent("50017", "0005", start, end, extras)
    }

    /**
     * 视频卡片上"直播中"标签曝光
     */
    fun reportLivingTagShow() {
        sendGeneralEvent("0006")
    }

    /**
     * 点击直播中的主播头像进入直播间
     * @param sid 频道id
     * @param ssid 子频道id
     */
    fun reportLivingAvatarClick(sid: Long, ssid: Long) {
        sendGeneralEvent("0007", hashMapOf("key1" to sid.toString(), "key2" to ssid.toString()))
    }

    /**
     * Act id "50017" is shared with the timed events sent directly above.
     */
    private fun sendGeneralEvent(eventId: String, extras: HashMap<String, String>? = null) {
        CoreServices.instance.reporter().reportEvent("50017", eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { this.putAll(it) }
        })
    }
}
