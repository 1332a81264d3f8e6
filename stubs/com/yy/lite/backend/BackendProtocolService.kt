// Stand-in for the host's protocol services (/app/YYLiteProtocolService and /app/YYProtocolService): sends nano requests to the backend and delivers answers and broadcasts.
package com.yy.lite.backend

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.protobuf.nano.MessageNano
import com.yy.appbase.service.IYYLIteProtocolCoreService
import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.appbase.service.IYYProtocolService
import com.yy.appbase.service.ProtocolResult
import com.yy.appbase.service.YYProtocolCore
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.IEntClient
import com.yy.yyprotocol.base.protos.IEntProtocol
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One channel for both host services: every request goes out as nano bytes to [protocol] and its
 * answer comes back as bytes, parsed into the class the caller asked for ([sendProtocol]) or into
 * the registered broadcast classes whose type pair matches ([send], [broadcast]). Callbacks run on
 * the main looper. A request the backend does not know gives code [ERROR_UNKNOWN] (sendProtocol)
 * or onError(request, EntError) to the registered callbacks (send).
 */
class BackendProtocolService(private val protocol: BackendProtocol) :
    IYYLIteProtocolCoreService, IYYProtocolService, YYProtocolCore {

    private class Registration(val clazz: Class<*>, val maxType: Int, val minType: Int, val cb: IYYProtocolCallBack)

    private val registrations = CopyOnWriteArrayList<Registration>()

    override val yyProtocolCore: YYProtocolCore get() = this
    override val connectStateLiveData: LiveData<IEntClient.SvcConnectState> =
        MutableLiveData(IEntClient.SvcConnectState.STATE_READY)

    override suspend fun <T> sendProtocol(req: IEntProtocol, respClass: Class<T>, retry: Int): ProtocolResult<T>? {
        val answer = protocol.answer(packetOf(req)) ?: return ProtocolResult(ERROR_UNKNOWN, null)
        val resp = respClass.getDeclaredConstructor().newInstance()
        if (resp !is IEntProtocol || resp !is MessageNano ||
            resp.maxType.toInt() != answer.maxType || resp.minType.toInt() != answer.minType
        ) {
            return ProtocolResult(ERROR_TYPE, null)
        }
        MessageNano.mergeFrom(resp, answer.bytes)
        return ProtocolResult(0, resp)
    }

    override fun send(req: IEntProtocol) {
        val answer = protocol.answer(packetOf(req))
        if (answer == null) {
            val error = EntError(ERROR_UNKNOWN, "no answer for ${req.maxType}/${req.minType}")
            registrations.map { it.cb }.distinct().forEach { cb -> onMain { cb.onError(req, error) } }
            return
        }
        broadcast(answer)
    }

    /** Delivers [packet] (an answer, or a broadcast from [BackendProtocol]) to the callbacks registered for its type. */
    fun broadcast(packet: ProtocolPacket) {
        registrations.filter { it.maxType == packet.maxType && it.minType == packet.minType }.forEach { r ->
            val message = r.clazz.getDeclaredConstructor().newInstance() as MessageNano
            MessageNano.mergeFrom(message, packet.bytes)
            onMain { r.cb.onReceive(message as IEntProtocol) }
        }
    }

    override fun registerBroadcast(clazz: Class<*>, cb: IYYProtocolCallBack) {
        if (registrations.any { it.clazz == clazz && it.cb === cb }) return
        val probe = clazz.getDeclaredConstructor().newInstance() as IEntProtocol
        registrations.add(Registration(clazz, probe.maxType.toInt(), probe.minType.toInt(), cb))
    }

    override fun unRegisterBroadcast(clazz: Class<*>, cb: IYYProtocolCallBack) {
        registrations.removeAll { it.clazz == clazz && it.cb === cb }
    }

    /** Runs [block] on the main looper (directly when there is none, e.g. outside Android). */
    private fun onMain(block: () -> Unit) {
        val looper = Looper.getMainLooper()
        if (looper == null) block() else Handler(looper).post(block)
    }

    private fun packetOf(req: IEntProtocol) =
        ProtocolPacket(req.maxType.toInt(), req.minType.toInt(), MessageNano.toByteArray(req as MessageNano))

    companion object {
        const val ERROR_UNKNOWN = 404
        const val ERROR_TYPE = 415
    }
}
