/*
 * Tab entry data for IMainTabItem, holding selected and unselected variants of name, icon and
 * corner mark. Every field is mutable and has a default, so an instance can be built empty and
 * filled in later.
 */
package com.yy.lite.plugin.homepage.ui.fragment.base

import com.yy.appbase.service.IMainTabItem

class HomeTabItem(
    var barTopRightUrl: String = "",//tab底下的右上角角标的图
    var id: Int = 1,
    var previewText: String = "",// 入口文案
    var selectShowRed: Int = 0,//选中状态的角标的颜色
    var selectSubscript: String = "",
    var selectTabName: String = "", //选中状态 图标下面的文字
    var selectUrlIcon: String = "",//选中状态的图标
    var showGif: String = "",//显示的gif图
    var showRed: Int = 0,//角标的颜色
    var subscript: String = "",//左上角角标的角标的文字描述，例如新，热
    var tabName: String = "",//未选中状态 图标下面的文字
    override var tag: String = "live",
    var urlIcon: String = ""//未选中状态的图标
) : IMainTabItem
