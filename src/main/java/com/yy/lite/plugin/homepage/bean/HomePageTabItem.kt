/*
 * A mutable tab entry whose id and title default to empty strings and whose isDefautl defaults to
 * zero.
 */
package com.yy.lite.plugin.homepage.bean

import androidx.annotation.Keep

@Keep
data class HomePageTabItem(
    var id: String = "",
    var isDefautl: Int = 0,
    var title: String = ""
)
