/*
 * Pairs a mutable time value with a reward, and both default to zero.
 */
package com.yy.lite.plugin.homepage.bean

data class MakeMoneyTimeNode(
    var time : Int = 0,

    val reward : Int = 0
) {

}
