package com.yy.lite.plugin.homepage.makemoney.widget

/**
 * @Description 进度比例及描述信息
 *
 */
data class ProportionInfo (val progressRatio:Float,val desc:String)
