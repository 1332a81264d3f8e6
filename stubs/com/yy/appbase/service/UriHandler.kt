// Stand-in for the host app's com.yy.appbase.service.UriHandler (a deep-link handler the plug-in registers with the host).
package com.yy.appbase.service

import android.net.Uri

/** Handles links of [protocolName] / [protocolCode]; [handler] gets the link and an optional extra (unused by the plug-in). */
class UriHandler(
    val serviceName: String,
    val protocolName: String,
    val protocolCode: Int,
    val handler: (uri: Uri, extra: Any?) -> Unit
)
