/*
 * A tab-list response whose message and mutable item list may be null, while code may not.
 */
package com.yy.lite.plugin.homepage.bean

import androidx.annotation.Keep

@Keep
data class HomePageTabList(
    val code: Int,
    val message: String?,
    val data: MutableList<HomePageTabItem>?
)
