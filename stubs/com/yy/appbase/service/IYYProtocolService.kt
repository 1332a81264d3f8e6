// Stand-in for the host app's com.yy.appbase.service.IYYProtocolService (the protocol channel: send, broadcasts, connection state; the host implements it).
package com.yy.appbase.service

import androidx.lifecycle.LiveData
import com.yy.yyprotocol.base.IEntClient
import com.yy.yyprotocol.base.protos.IEntProtocol

interface IYYProtocolService {
    fun registerBroadcast(clazz: Class<*>, cb: IYYProtocolCallBack)
    fun unRegisterBroadcast(clazz: Class<*>, cb: IYYProtocolCallBack)
    val yyProtocolCore: YYProtocolCore?
    val connectStateLiveData: LiveData<IEntClient.SvcConnectState>?
}

/** Sends one protocol message; answers arrive as broadcasts. */
interface YYProtocolCore {
    fun send(req: IEntProtocol)
}
