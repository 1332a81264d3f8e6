package com.yy.lite.plugin.homepage.statics

import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomepageAppUtils

// 推荐模板抽象统计
object TemplateStatistics {

    /**
     * Top-50 jump events use act id "51202" and live notice events use "56501". Both reuse event
     * ids "0001" to "0003", so only the act id tells them apart.
     */
    fun reportTop50JumpRequest(type: Int) {
        sendTop50JumpEvent("0001", hashMapOf<String, String>().apply {
            // type is sent as a decimal string, so 0 becomes "0".
            put("key1", type.toString())
        })
    }

    fun reportTop50JumpResponse(type: Int) {
        sendTop50JumpEvent("0002", hashMapOf<String, String>().apply {
            put("key1", type.toString())
        })
    }

    fun reportTop50JumpJoined(type: Int) {
        sendTop50JumpEvent("0003", hashMapOf<String, String>().apply {
            put("key1", type.toString())
        })
    }

    /**
     * @param templateId 模板ID
     */
    fun reportLiveNoticeShow(templateId: String) {
        sendLiveNoticeEvent("0001", hashMapOf<String, String>().apply {
            put("key1", templateId)
        })
    }

    /**
     * @param templateId 模板ID
     */
    fun reportLiveNoticeTap(templateId: String) {
        sendLiveNoticeEvent("0002", hashMapOf<String, String>().apply {
            put("key1", templateId)
        })
    }

    /**
     * @param templateId 模板ID
     */
    fun reportLiveNoticeJoinTap(templateId: String) {
        sendLiveNoticeEvent("0003", hashMapOf<String, String>().apply {
            put("key1", templateId)
        })
    }

    private fun sendTop50JumpEvent(eventId: String, extras: HashMap<String, String>?) {
        // Extras are copied into a fresh map; null extras sends an empty map.
        CoreServices.instance.reporter().reportEvent("51202", eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { putAll(it) }
        })
    }

    private fun sendLiveNoticeEvent(eventId: String, extras: HashMap<String, String>?) {
        CoreServices.instance.reporter().reportEvent("56501", eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { putAll(it) }
        })
    }

}
