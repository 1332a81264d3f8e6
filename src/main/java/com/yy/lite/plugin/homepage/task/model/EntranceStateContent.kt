/*
 * Describes what an entrance state shows: coin amount and label, type, link, time and icon, plus
 * an entranceType that can be reassigned after construction.
 */
package com.yy.lite.plugin.homepage.task.model

import androidx.annotation.Keep

@Keep
data class EntranceStateContent(
    val stateCoin: Int,
    val stateCoinText: String?,
    val stateType: Int,
    val stateUrl: String?,
    val stateTime: Int,
    val stateIcon: String?,
    var entranceType: Int
) {
    override fun toString(): String {
        // Nullable strings are wrapped in quotes, so a null prints as 'null'; the separator before
        // entranceType is a full-width comma.
        return "EntranceStateContent(" +
                "stateCoin=$stateCoin," +
                " stateCoinText='$stateCoinText'," +
                " stateType=$stateType," +
                " stateUrl='$stateUrl'," +
                " stateTime=$stateTime," +
                " stateIcon='$stateIcon'" +
                "，entranceType='$entranceType'" +
                ")"
    }
}
