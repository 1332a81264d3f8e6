// Stand-in for the host ad middleware's full-screen draw ad com.yy.middleware.ad.kinds.draw.IDrawAdView.
package com.yy.middleware.ad.kinds.draw

import android.view.ViewGroup

interface IDrawAdView {
    fun onDestroy()

    fun isRenderFail(): Boolean

    /** [listener] gets the ad's events (8: go to the next item, 9: failed). */
    fun showOn(listener: (Int) -> Unit)

    fun renderAdView(parent: ViewGroup, tabIndex: Int)
}
