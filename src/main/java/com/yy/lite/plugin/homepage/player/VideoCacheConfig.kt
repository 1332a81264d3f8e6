/*
 * Reads three integer settings (preload count, cache count and horizontal cache count) from a JSON
 * entry in the unified config, with defaults of 5, 5 and 20. Each setting is a lazy property, so
 * the config is read on first access and the value then stays fixed for as long as the object
 * lives. All three properties call loadVideoConfig separately, and each catches any failure, logs
 * it and keeps its default.
 */
package com.yy.lite.plugin.homepage.player

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.yylite.plugin.apis.UnifyConfigApi

/**
 * <p>
 * Package com.yy.lite.plugin.homepage.player
 */
private const val TAG = "VideoUnifyConfigRepository"

private const val PRELOAD_COUNT_DEFAULT = 5
private const val CACHE_COUNT_DEFAULT = 5
private const val HORIZONTAL_CACHE_COUNT_DEFAULT = 20


object VideoCacheConfig {

    private const val JS_KEY = "video_config"
    private const val JSON_PRELOAD_COUNT = "preload_count"
    private const val JSON_CACHE_COUNT = "cache_count"
    private const val JSON_HORIZONTAL_CACHE_COUNT = "horizontal_cache_count"

    private val jsonParser = JsonParser()

    /**
     * If the config has no value or no such key, the default is used. A non-numeric value makes
     * asInt throw and the default is kept. For example, {"preload_count": 3} gives 3 and {} gives
     * 5.
     */
    val preloadCount: Int by lazy {
        var result = PRELOAD_COUNT_DEFAULT
        try {
            val jsonObject = loadVideoConfig()
            result = jsonObject?.get(JSON_PRELOAD_COUNT)?.asInt ?: PRELOAD_COUNT_DEFAULT
        } catch (e: Exception) {
            KLog.e(TAG, e) { "preloadCount parse json error" }
        }
        KLog.i(TAG) { "preloadCount:$result" }
        result
    }

    val cacheCount: Int by lazy {
        var result = CACHE_COUNT_DEFAULT
        try {
            val jsonObject = loadVideoConfig()
            result = jsonObject?.get(JSON_CACHE_COUNT)?.asInt ?: CACHE_COUNT_DEFAULT
        } catch (e: Exception) {
            KLog.e(TAG, e) { "cacheCount parse json error" }
        }
        KLog.i(TAG) { "cacheCount:$result" }
        result
    }

    val horizontalCacheCount: Int by lazy {
        var result = HORIZONTAL_CACHE_COUNT_DEFAULT
        try {
            val jsonObject = loadVideoConfig()
            result = jsonObject?.get(JSON_HORIZONTAL_CACHE_COUNT)?.asInt
                ?: HORIZONTAL_CACHE_COUNT_DEFAULT
        } catch (e: Exception) {
            KLog.e(TAG, e) { "horizontalCacheCount parse json error" }
        }
        KLog.i(TAG) { "horizontalCacheCount:$result" }
        result
    }


    /**
     * Returns null when the live data holds no value yet. A missing service fails the cast, and a
     * value that is not a JSON object fails asJsonObject; both throw to the calling property,
     * which catches the error.
     */
    private fun loadVideoConfig(): JsonObject? {
        val service =
            HomePagePluginServiceManager.instance.pluginApis[UnifyConfigApi::class.java] as UnifyConfigApi
        val liveData = service.liveDataOf(JS_KEY)
        // Only the current snapshot is read and no observer is registered, so later config updates
        // are not seen.
        val js = liveData.value
        if (js != null) {
            val element = jsonParser.parse(js)
            return element.asJsonObject
        }
        return null
    }
}
