/*
 * Groups a nullable, mutable list of EntranceModel children under one entranceId.
 */
package com.yy.lite.plugin.homepage.task.model

import androidx.annotation.Keep

@Keep
data class EntranceBiz(
    val entranceId: Int,
    val entraceChilds: MutableList<EntranceModel>?
)
