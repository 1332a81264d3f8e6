/*
 * Immutable pairing of an integer type with a JoinChannel, compared by value.
 */
package com.yy.lite.plugin.homepage

import com.yy.appbase.service.JoinChannel
import com.yy.base.utils.DontProguardClass

@DontProguardClass
data class JumpTop50Channel(val type: Int, val joinChannel: JoinChannel)
