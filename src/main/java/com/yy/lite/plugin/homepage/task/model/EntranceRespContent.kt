/*
 * Pairs respCoin, respExtraCoin and respCash with optional texts, plus respType, respUrl and a
 * mutable entranceType.
 */
package com.yy.lite.plugin.homepage.task.model

import androidx.annotation.Keep

@Keep
data class EntranceRespContent(
    val respCoin:Int,
    val respCoinText:String?,
    val respExtraCoin:Int,
    val respExtraCoinText:String?,
    val respCash:Int,
    val respCashText:String?,
    val respType:Int,
    val respUrl:String?,
    var entranceType:Int
) {

}
