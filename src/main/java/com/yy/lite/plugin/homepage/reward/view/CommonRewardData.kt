/*
 * Carries a reward's title, coin amount and two optional texts, plus a source type that defaults
 * to 0 and a maximum show time that defaults to -1; it is Serializable.
 */
package com.yy.lite.plugin.homepage.reward.view

import java.io.Serializable

data class CommonRewardData(
    val sourceType: Int = 0,
    val title: String?,
    val coinAmount: Int,
    val getMoreCoinTxt: String?,
    val coinToCashTxt: String?,
    val maxShowTimeMs: Int = -1
):Serializable {
    /**
     * Written by hand, so sourceType is left out of the text.
     */
    override fun toString(): String {
        return "CommonRewardData(title=$title, coinAmount=$coinAmount, getMoreCoinTxt=$getMoreCoinTxt, coinToCashTxt=$coinToCashTxt,maxShowTimeMs=$maxShowTimeMs)"
    }
}
