// Stand-in for SVGAPlayer's loader com.opensource.svgaplayer.SVGAParser (the library is not served here).
package com.opensource.svgaplayer

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Loads an animation from the app's assets or from a URL and answers on the main thread. The
 * stand-in does not decode the SVGA format: it reads the placeholder's `key=value` lines (color,
 * width, height; other lines and other content are ignored) into a 20-frame, 20 fps entity. A file
 * that can't be read gives onError().
 */
class SVGAParser(context: Context?) {
    private val appContext = context?.applicationContext ?: context
    private val main = Handler(Looper.getMainLooper())

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun parse(assetName: String, callback: ParseCompletion) {
        // This stub reads and decodes the asset on the calling thread and only posts the answer to
        // the main thread, unlike SVGAParser, which decodes on a background thread.
        val bytes = try {
            appContext?.assets?.open(assetName)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
        answer(bytes, callback)
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        Thread {
            val bytes = try {
                val conn = url.openConnection() as HttpURLConnection
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                try {
                    if (conn.responseCode in 200..299) conn.inputStream.use { it.readBytes() } else null
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                null
            }
            answer(bytes, callback)
        }.start()
    }

    private fun answer(bytes: ByteArray?, callback: ParseCompletion) {
        val entity = bytes?.let { decode(it) }
        main.post {
            if (entity != null) callback.onComplete(entity) else callback.onError()
        }
    }

    private fun decode(bytes: ByteArray): SVGAVideoEntity {
        val values = String(bytes, Charsets.UTF_8).lineSequence()
            .mapNotNull { line -> line.split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0].trim() to it[1].trim() } }
            .toMap()
        val color = try {
            values["color"]?.let { Color.parseColor(it) }
        } catch (e: IllegalArgumentException) {
            null
        } ?: 0xFFFFC107.toInt()
        val width = values["width"]?.toDoubleOrNull() ?: 100.0
        val height = values["height"]?.toDoubleOrNull() ?: 100.0
        return SVGAVideoEntity(SVGARect(0.0, 0.0, width, height), color = color)
    }
}
