/*
 * Supplies a constant log message as a no-argument function returning a String.
 */
package com.yy.lite.plugin.homepage.task

internal object ShowMoneyEntryTipLog: Function0<String> {
    override fun invoke():String{return "mMakeMoneyEntryTipDelayTime: show, vs_make_money_entry_tip"}
}
