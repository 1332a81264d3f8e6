/*
 * Mutable tab description for IMainTabItem whose every field has a default, so it can be built
 * with no arguments. The defaults give it the tab name "首页" and the tag "video".
 */
package com.yy.lite.plugin.homepage

import com.yy.appbase.service.IMainTabItem

class HomeTabItem(
    var barTopRightUrl: String = "",
    var id: Int = 0,
    var previewText: String = "",
    var selectShowRed: Int = 0,
    var selectSubscript: String = "",
    var selectTabName: String = "",
    var selectUrlIcon: String = "",
    var showGif: String = "",
    var showRed: Int = 0,
    var subscript: String = "",
    var tabName: String = "首页",
    override var tag: String = "video",
    var urlIcon: String = ""
) : IMainTabItem
