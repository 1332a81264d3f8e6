// Stand-in for the host app's web service, reached as com.yy.router.BaseRouterService.webService (its real name is not visible).
package com.yy.router

import com.yy.appbase.web.ILiteWebFactory

interface IWebService {
    val factory: ILiteWebFactory?

    /** Opens [url] in a web page titled [title]. */
    fun loadUrl(url: String?, title: String?)
}
