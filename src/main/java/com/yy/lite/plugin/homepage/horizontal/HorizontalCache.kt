/*
 * A process-wide LRU store for horizontal-module state, plus the snapshot type stored in it.
 * Callers put a CachedSlideList under a module key and later read it back typed, so returning to a
 * module can restore its list and position.
 */
package com.yy.lite.plugin.homepage.horizontal

import android.util.LruCache
import com.yy.lite.plugin.homepage.player.VideoCacheConfig

/**
 * Remembers, per horizontal module (keyed by the resid of its first video), the list loaded so far
 * and the selected position. Holds at most VideoCacheConfig.horizontalCacheCount modules; the least
 * recently used one is dropped first.
 */
class HorizontalCache private constructor(maxSize: Int) {

    companion object {
        private val horizontalCache: HorizontalCache by lazy {
            // coerceAtLeast(1) keeps the size positive, because LruCache rejects a max size of
            // zero or less.
            HorizontalCache(VideoCacheConfig.horizontalCacheCount.coerceAtLeast(1))
        }

        fun getInstance(): HorizontalCache = horizontalCache
    }

    private val cache = LruCache<String, Any>(maxSize)

    fun put(id: String, item: Any) {
        cache.put(id, item)
    }

    /**
     * Null when nothing is cached under id; the caller names the type it stored there.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(id: String): T? = cache.get(id) as? T
}

/**
 * The list is copied, so later changes to the caller's list do not reach the cache.
 */
class CachedSlideList<T>(val position: Int, dataList: List<T>) {
    val dataList: List<T> = ArrayList(dataList)
}
