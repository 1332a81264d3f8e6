/*
 * Holds a response with an integer code, a ShowBoxData payload and a message.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.utils.DontProguardClass

@DontProguardClass
data class HomePageShowBox(
    val code: Int,
    val data: ShowBoxData,
    val message: String
)
