// Stand-in for the host app's deep-link service, reached as com.yy.router.BaseRouterService.yyUriService (its real name is not visible).
package com.yy.router

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.service.UriHandler

interface IYYUriService {
    /** Opens a yylitemobile:// link through the registered handlers. */
    fun handleUriString(uri: String?)

    /** The last link the host received for the homepage. */
    val uriLiveData: LiveData<Uri>?

    fun registerUriHandlers(handlers: Array<UriHandler>)
}

/**
 * Dispatches a link to the handler registered for its service (the link's host) and name (its first path segment),
 * and publishes it on [uriLiveData].
 */
open class YYUriService : IYYUriService {
    private val handlers = ArrayList<UriHandler>()
    override val uriLiveData = MutableLiveData<Uri>()

    override fun registerUriHandlers(handlers: Array<UriHandler>) {
        this.handlers.addAll(handlers)
    }

    override fun handleUriString(uri: String?) {
        val parsed = Uri.parse(uri ?: return)
        uriLiveData.value = parsed
        handlers.firstOrNull { it.serviceName == parsed.host && it.protocolName == parsed.pathSegments.firstOrNull() }
            ?.handler?.invoke(parsed, null)
    }
}
