/*
 * Immutable tip record that pairs a sequence id and time with text.
 */
package com.yy.lite.plugin.homepage.makemoney.viewmodel

data class MakeMoneyTipsInfo(
    val seqId: String,
    val time: Int,
    val tips: String
) {

}
