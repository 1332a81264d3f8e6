/*
 * Mutable live-stream record; all five numeric fields default to zero, so it can be built with no
 * arguments.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.utils.DontProguardClass

@DontProguardClass
data class LiveData(
        var sid: Long = 0,
        var ssid: Long = 0,
        var tpl: Long = 0,
        var speedTpl: Int = 0,
        var sizeRatio: Int = 0
)
