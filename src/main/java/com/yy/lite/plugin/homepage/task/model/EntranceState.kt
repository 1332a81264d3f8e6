/*
 * Holds one entrance's state as int flags, optional content and a mutable remaining time that
 * defaults to -1.
 */
package com.yy.lite.plugin.homepage.task.model

import androidx.annotation.Keep

@Keep
data class EntranceState(
    val currentState: Int,
    val show: Int,
    val clickEnable: Int,
    val stateContent: EntranceStateContent?,
    var curRestStateTime: Int = -1
) {
    override fun toString(): String {
        // The logged text leaves out clickEnable.
        return "EntranceState(currentState=$currentState, show=$show, stateContent=$stateContent" + ",curRestStateTime=$curRestStateTime)"
    }
}
