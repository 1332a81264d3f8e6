// Stand-in for the app's backend as a whole: data, state, the loopback HTTP server and the protocol side, plus the two host services that reach them.
package com.yy.lite.backend

/**
 * What the example host starts: `val backend = Backend().start()`, then registers
 * [httpService] at "/appbase/OkHttpService" and [protocolService] at "/app/YYLiteProtocolService" and
 * "/app/YYProtocolService". start() sets [LoopbackOkHttpService.HOST_SETTING] to the server's address;
 * stop() clears it. Broadcasts on request: `backend.protocolService.broadcast(backend.protocol.unlockUnicast())`.
 */
class Backend(val data: BackendData = BackendData.load()) {
    val state = BackendState(data)
    val server = BackendServer(state)
    val protocol = BackendProtocol(state)
    val protocolService = BackendProtocolService(protocol)
    val httpService = LoopbackOkHttpService()

    fun start(): Backend {
        server.start()
        System.setProperty(LoopbackOkHttpService.HOST_SETTING, server.hostSetting)
        return this
    }

    fun stop() {
        server.stop()
        System.clearProperty(LoopbackOkHttpService.HOST_SETTING)
    }
}
