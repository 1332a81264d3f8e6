/*
 * Wraps an entrance-state response: an int code, an optional message and an EntranceState payload
 * that may be null.
 */
package com.yy.lite.plugin.homepage.task.model

import androidx.annotation.Keep

@Keep
data class EntranceStateData(
    val code: Int,
    val message: String?,
    val data: EntranceState?
) {
    override fun toString(): String {
        return "EntranceStateData(code=$code, message=$message, data=$data)"
    }
}
