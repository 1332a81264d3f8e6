// Stand-in for the host app's com.yy.appbase.web.ILiteWebView (a light web view showing one H5 page).
package com.yy.appbase.web

import android.content.Context
import android.view.View
import android.widget.TextView

interface ILiteWebView {
    fun getView(): View
    fun onTransmitServerExtendToH5(extendInfo: String)
}

/** A web view stand-in: keeps the URL it loads (shown as text) and the extend info handed to the page. */
open class LiteWebView(context: Context, val url: String) : ILiteWebView {
    private val view = TextView(context).apply { text = url }

    /** Every extend info handed to the page, in order. */
    val transmittedExtendInfo = ArrayList<String>()

    override fun getView(): View = view

    override fun onTransmitServerExtendToH5(extendInfo: String) {
        transmittedExtendInfo.add(extendInfo)
    }
}
