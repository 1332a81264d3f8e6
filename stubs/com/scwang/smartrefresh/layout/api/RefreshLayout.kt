// Stand-in for SmartRefreshLayout 1.0.x's layout contract com.scwang.smartrefresh.layout.api.RefreshLayout (the library is not served here).
package com.scwang.smartrefresh.layout.api

/** A pull-to-refresh layout as its listeners see it. */
interface RefreshLayout {
    fun finishRefresh(): RefreshLayout
    fun finishLoadmore(): RefreshLayout
}
