/*
 * Carries progress against a total, a reward index and optional time nodes.
 */
package com.yy.lite.plugin.homepage.bean

data class MakeMoneyProgressInfo(
    val progress : Int,

    val total : Int,

    val rewardIndex : Int,

    val timeNode : List<MakeMoneyTimeNode>?
) {


}
