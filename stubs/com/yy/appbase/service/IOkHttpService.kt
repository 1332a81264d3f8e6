// Stand-in for the host app's HTTP API com.yy.appbase.service.IOkHttpService (one request, one response; the host implements it).
package com.yy.appbase.service

enum class HttpMethod { GET, POST }

/** [code] is 0 on success; [response] is the body (a String); [e] is the failure, if any. */
open class HttpResponse(val code: Int, val response: Any? = null, val e: Throwable? = null) {
    override fun toString(): String = "HttpResponse(code=$code, response=$response, e=$e)"
}

interface IOkHttpService {
    suspend fun request(method: HttpMethod, url: String, params: Map<String, String>? = null): HttpResponse?
}
