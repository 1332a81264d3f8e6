// Stand-in for the host's HTTP service (/appbase/OkHttpService): sends real HTTP requests, with the hosts the plug-in names pointed at the local backend by a setting.
package com.yy.lite.backend

import com.yy.appbase.service.HttpMethod
import com.yy.appbase.service.HttpResponse
import com.yy.appbase.service.IOkHttpService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * GET sends [params] in the query, POST as a form body. The setting [HOST_SETTING] (system property,
 * e.g. "127.0.0.1:PORT", read on every request) replaces scheme, host and port of every URL; without
 * it requests go where the URL says. Answers: HTTP 200 -> HttpResponse(0, body); another status ->
 * HttpResponse(status, body, IOException); no connection -> HttpResponse(-1, null, exception).
 */
class LoopbackOkHttpService(private val timeoutMillis: Int = 10_000) : IOkHttpService {

    override suspend fun request(method: HttpMethod, url: String, params: Map<String, String>?): HttpResponse? =
        withContext(Dispatchers.IO) {
            try {
                val form = params.orEmpty().entries.joinToString("&") {
                    URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
                }
                var target = mapHost(url)
                if (method == HttpMethod.GET && form.isNotEmpty()) {
                    target += (if ('?' in target) "&" else "?") + form
                }
                val conn = URL(target).openConnection() as HttpURLConnection
                conn.connectTimeout = timeoutMillis
                conn.readTimeout = timeoutMillis
                conn.requestMethod = method.name
                if (method == HttpMethod.POST) {
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    conn.outputStream.use { it.write(form.toByteArray(Charsets.UTF_8)) }
                }
                val status = conn.responseCode
                val body = (if (status < 400) conn.inputStream else conn.errorStream)
                    ?.use { String(it.readBytes(), Charsets.UTF_8) }
                conn.disconnect()
                if (status == HttpURLConnection.HTTP_OK) HttpResponse(0, body)
                else HttpResponse(status, body, IOException("HTTP $status for $url"))
            } catch (e: IOException) {
                HttpResponse(-1, null, e)
            }
        }

    companion object {
        const val HOST_SETTING = "homepage.backend"

        fun mapHost(url: String): String {
            val override = System.getProperty(HOST_SETTING)?.takeIf { it.isNotBlank() } ?: return url
            val u = URL(url)
            return "http://$override${u.file}"
        }
    }
}
