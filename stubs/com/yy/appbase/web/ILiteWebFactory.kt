// Stand-in for the host app's com.yy.appbase.web.ILiteWebFactory (creates the host's light web views).
package com.yy.appbase.web

import android.content.Context

interface ILiteWebFactory {
    fun createLiteWebView(context: Context, url: String): ILiteWebView?
}

/** Makes [LiteWebView]s, plain views that keep the URL they load. */
open class LiteWebFactory : ILiteWebFactory {
    /** Every web view made, in order. */
    val made = java.util.Collections.synchronizedList(ArrayList<LiteWebView>())

    override fun createLiteWebView(context: Context, url: String): ILiteWebView? = LiteWebView(context, url).also { made.add(it) }
}
