// Stand-in for the host app's web service, reached as com.yy.router.BaseRouterService.webService (its real name is not visible).
package com.yy.router

import com.yy.appbase.web.ILiteWebFactory
import com.yy.appbase.web.LiteWebFactory

interface IWebService {
    val factory: ILiteWebFactory?

    /** Opens [url] in a web page titled [title]. */
    fun loadUrl(url: String?, title: String?)
}

/** Makes web views with [factory]; [loadUrl] keeps the page it was asked to open. */
open class WebService(override val factory: ILiteWebFactory? = LiteWebFactory()) : IWebService {
    var lastUrl: String? = null
        private set

    override fun loadUrl(url: String?, title: String?) {
        lastUrl = url
    }
}
