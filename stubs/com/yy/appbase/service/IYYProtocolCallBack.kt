// Stand-in for the host app's com.yy.appbase.service.IYYProtocolCallBack (receiver of protocol broadcasts).
package com.yy.appbase.service

import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2

interface IYYProtocolCallBack {
    fun onReceive(entProtocol: IEntProtocol?)
    fun onError(entProtocol: IEntProtocol?, error: EntError?)
    fun onReceiveWithContext(entProtocol: IEntProtocol?, context: EntContextV2?)
}
