/*
 * Holds four integer fields plus optional EntranceRespContent and EntranceStateContent objects.
 */
package com.yy.lite.plugin.homepage.task.model

import androidx.annotation.Keep

@Keep
data class EntranceIndexData(
    val loadPageType:Int,
    val respContent:EntranceRespContent?,
    val show:Int,
    val clickEnable:Int,
    val currentState:Int,
    val stateContent:EntranceStateContent?
) {
}
