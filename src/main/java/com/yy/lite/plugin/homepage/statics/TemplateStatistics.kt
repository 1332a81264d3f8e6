package com.yy.lite.plugin.homepage.statics

import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomepageAppUtils

// 推荐模板抽象统计
object TemplateStatistics {

    /**
     * Index events use act id "51202" and template events use "56501". Both reuse event ids "0001"
     * to "0003", so only the act id tells them apart.
     */
    fun reportIndexEvent1(position: Int) {
        sendIndexEvent("0001", hashMapOf<String, String>().apply {
            // position is sent as a decimal string, so 0 becomes "0".
            put("key1", position.toString())
        })
    }

    fun reportIndexEvent2(position: Int) {
        sendIndexEvent("0002", hashMapOf<String, String>().apply {
            put("key1", position.toString())
        })
    }

    fun reportIndexEvent3(position: Int) {
        sendIndexEvent("0003", hashMapOf<String, String>().apply {
            put("key1", position.toString())
        })
    }

    /**
     * @param templateId 模板ID
     */
    fun reportTemplateEvent1(templateId: String) {
        sendTemplateEvent("0001", hashMapOf<String, String>().apply {
            put("key1", templateId)
        })
    }

    /**
     * @param templateId 模板ID
     */
    fun reportTemplateEvent2(templateId: String) {
        sendTemplateEvent("0002", hashMapOf<String, String>().apply {
            put("key1", templateId)
        })
    }

    /**
     * @param templateId 模板ID
     */
    fun reportTemplateEvent3(templateId: String) {
        sendTemplateEvent("0003", hashMapOf<String, String>().apply {
            put("key1", templateId)
        })
    }

    private fun sendIndexEvent(eventId: String, extras: HashMap<String, String>?) {
        // Extras are copied into a fresh map; null extras sends an empty map.
        CoreServices.instance.reporter().reportEvent("51202", eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { putAll(it) }
        })
    }

    private fun sendTemplateEvent(eventId: String, extras: HashMap<String, String>?) {
        CoreServices.instance.reporter().reportEvent("56501", eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { putAll(it) }
        })
    }

}
