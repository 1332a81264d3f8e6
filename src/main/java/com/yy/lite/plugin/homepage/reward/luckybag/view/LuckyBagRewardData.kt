/*
 * Serializable reward entry pairing a type id, which defaults to 0, with a coin amount.
 */
package com.yy.lite.plugin.homepage.reward.luckybag.view

import java.io.Serializable

data class LuckyBagRewardData(
    val typeId: Int = 0,
    val coinAmount: Int
) : Serializable
