/*
 * Holds one time node's reward state, with its ad coin and last-node flag.
 */
package com.yy.lite.plugin.homepage.bean

data class MakeMoneyNodeReward(
val hasReward : Boolean,

val hasAd : Boolean,

val adId : Int,

val adCoin : Int,

val isLast : Boolean,

var timeNode : MakeMoneyTimeNode) {

}
