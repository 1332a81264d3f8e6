// Stand-in for the host protocol client com.yy.yyprotocol.base.IEntClient (only its connection states are used).
package com.yy.yyprotocol.base

interface IEntClient {
    enum class SvcConnectState {
        STATE_INIT,
        STATE_CONNECTING,
        STATE_READY,
        STATE_ERROR
    }
}
