// Stand-in for the host app's com.yy.yylite.baseapi.data.HomePageViewPagerOpRequest (a host request to move a page's ViewPager).
package com.yy.yylite.baseapi.data

class HomePageViewPagerOpRequest(
    val pageTag: String?,
    val opType: HomePageViewPagerOpType,
    val data: Any? = null,
    val callback: ((Int) -> Unit)? = null
)

enum class HomePageViewPagerOpType { SlidePre, SlideNext, ScrollEnable }
