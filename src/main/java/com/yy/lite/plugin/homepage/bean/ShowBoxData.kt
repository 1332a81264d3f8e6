/*
 * Immutable record where adType defaults to 307, while gold and show must always be supplied.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.utils.DontProguardClass

@DontProguardClass
data class ShowBoxData(
	val adType: Int = 307,
	val gold: Int,
	val show: Int
)
