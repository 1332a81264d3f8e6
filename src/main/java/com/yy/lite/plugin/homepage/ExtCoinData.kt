package com.yy.lite.plugin.homepage

import com.yy.base.utils.DontProguardClass

/**
 * 赚金币的金币值
 */
@DontProguardClass
data class ExtCoinData(var text: String? = null, var money: Int = 0, var show: Int = 0, var token: String? = null)
