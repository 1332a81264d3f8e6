// Stand-in for the host app's deep-link service, reached as com.yy.router.BaseRouterService.yyUriService (its real name is not visible).
package com.yy.router

import android.net.Uri
import androidx.lifecycle.LiveData
import com.yy.appbase.service.UriHandler

interface IYYUriService {
    /** Opens a yylitemobile:// link through the registered handlers. */
    fun handleUriString(uri: String?)

    /** The last link the host received for the homepage. */
    val uriLiveData: LiveData<Uri>?

    fun registerUriHandlers(handlers: Array<UriHandler>)
}
