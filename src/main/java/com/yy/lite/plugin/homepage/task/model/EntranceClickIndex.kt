/*
 * Holds an integer code, optional message and optional EntranceIndexData payload.
 */
package com.yy.lite.plugin.homepage.task.model

import androidx.annotation.Keep

@Keep
data class EntranceClickIndex(
    val code: Int,
    val message: String?,
    val data:EntranceIndexData?
) {

}
