// Stand-in for the host app's protocol API com.yy.appbase.service.IYYLIteProtocolCoreService (request/response and broadcasts; the host implements it).
package com.yy.appbase.service

import com.yy.yyprotocol.base.protos.IEntProtocol

interface IYYLIteProtocolCoreService {
    /** Sends [req] and waits for its answer, read as [respClass]; [retry] more tries after a failure. */
    suspend fun <T> sendProtocol(req: IEntProtocol, respClass: Class<T>, retry: Int = 0): ProtocolResult<T>?

    fun registerBroadcast(clazz: Class<*>, cb: IYYProtocolCallBack)
    fun unRegisterBroadcast(clazz: Class<*>, cb: IYYProtocolCallBack)
}

/** [code] is 0 on success; [resp] is the answer. */
open class ProtocolResult<T>(val code: Int, val resp: T?) {
    override fun toString(): String = "ProtocolResult(code=$code, resp=$resp)"
}
