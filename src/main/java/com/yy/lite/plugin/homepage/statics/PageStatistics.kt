package com.yy.lite.plugin.homepage.statics

import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomepageAppUtils

//分页-页面_屏幕统计
object PageStatistics {

    fun reportCollectionTitleShow() {
        sendScreenEvent("0005")
    }

    fun reportCollectionTitleTap() {
        sendScreenEvent("0006")
    }

    /**
     * All screen events go under act id "56701". Extras are copied into a fresh map, so the
     * caller's map is never changed; null extras sends an empty map.
     */
    private fun sendScreenEvent(eventId: String, extras: HashMap<String, String>? = null) {
        CoreServices.instance.reporter().reportEvent("56701", eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { putAll(it) }
        })
    }

    /**
     * 会话开始
     */
    fun reportSessionStart() {
        // Session start and end share act id "50304" and differ only by event id, "0004" versus
        // "0005".
        sendSearchEvent("50304", "0004")
    }

    /**
     * 会话结束
     */
    fun reportSessionEnd() {
        sendSearchEvent("50304", "0005")
    }

    fun reportSearchCollectionsShow(collectionIds: String) {
        // These four search-collection events all use act id "50305" with event ids "0001" to
        // "0004"; the id is passed through unchanged as key1.
        sendSearchEvent("50305", "0001", mapOf("key1" to collectionIds))
    }

    fun reportSearchCollectionVideoTap(collectionId: String) {
        sendSearchEvent("50305", "0002", mapOf("key1" to collectionId))
    }

    fun reportSearchCollectionMoreShow(collectionId: String) {
        sendSearchEvent("50305", "0003", mapOf("key1" to collectionId))
    }

    fun reportSearchCollectionMoreTap(collectionId: String) {
        sendSearchEvent("50305", "0004", mapOf("key1" to collectionId))
    }

    /**
     * 页面曝光
     * @param pageStyle 页面类型 ? 1.编辑推荐，2.讨论，3.分类
     */
    fun reportPageShow(collectionId: String, pageStyle: String) {
        sendPageEvent("0001", mapOf("key1" to collectionId, "key2" to pageStyle))
    }

    /**
     * TAB曝光
     * @param pageStyle 页面类型 ? 1.编辑推荐，2.讨论，3.分类
     * @param tabType tab名称
     */
    fun reportPageTabShow(collectionId: String, pageStyle: String, tabType: String) {
        sendPageEvent("0002", mapOf("key1" to collectionId, "key2" to pageStyle, "key3" to tabType))
    }

    /**
     * 板块曝光
     * @param key2 5.编辑推荐（板块） 6.编辑推荐（子项），7.最新发布，8.最热讨论，9.圈子，K1，K2，K3，K4，K5等同分类模板的key值
     * @param key3 板块中最后一个元素的下标
     */
    fun reportCollectionShow(collectionId: String, key2: String, key3: String) {
        sendPageEvent("0003", mapOf("key1" to collectionId, "key2" to key2, "key3" to key3))
    }

    /**
     * 板块点击
     * @param key2 页面类型  5.编辑推荐（板块） 6.编辑推荐（子项），7.最新发布，8.最热讨论，9.圈子，K1，K2，K3，K4，K5等同分类模板的key值
     */
    fun reportCollectionTap(collectionId: String, key2: String) {
        sendPageEvent("0004", mapOf("key1" to collectionId, "key2" to key2))
    }

    /**
     * TAB点击
     * @param pageStyle 页面类型 ? 1.编辑推荐，2.讨论，3.分类
     * @param tabType tab名称
     */
    fun reportPageTabTap(collectionId: String, pageStyle: String, tabType: String) {
        sendPageEvent("0005", mapOf("key1" to collectionId, "key2" to pageStyle, "key3" to tabType))
    }

    /**
     * 单元点击
     * @param pageStyle 页面类型 ?1.编辑推荐，2.讨论，3.分类
     */
    fun reportPageTap(collectionId: String, pageStyle: String) {
        sendPageEvent("0006", mapOf("key1" to collectionId, "key2" to pageStyle))
    }

    /**
     * All page events go under act id "56702". key1 is always the collection id; key2 and key3
     * change meaning per event id, as the method docs list.
     */
    private fun sendPageEvent(eventId: String, extras: Map<String, String>?) {
        CoreServices.instance.reporter().reportEvent("56702", eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { putAll(it) }
        })
    }

    /**
     * Unlike the other senders, the caller picks the act id: "50304" for session events and
     * "50305" for the search-collection events. Null extras sends an empty map.
     */
    private fun sendSearchEvent(actId: String, eventId: String, extras: Map<String, String>? = null) {
        CoreServices.instance.reporter().reportEvent(actId, eventId, HomepageAppUtils.getLoginUid(), hashMapOf<String, String>().apply {
            extras?.let { putAll(it) }
        })
    }
}
