/*
 * Holds an integer code, optional message and nullable list of EntranceBiz.
 */
package com.yy.lite.plugin.homepage.task.model

import androidx.annotation.Keep

@Keep
data class EntranceData(
    val code: Int,
    val message: String?,
    val data: List<EntranceBiz>?
)
