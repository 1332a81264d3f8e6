/*
 * Supplies a constant log message as a no-argument function returning a String.
 */
package com.yy.lite.plugin.homepage.task

internal object CancelMoneyEntryTipTaskLog: Function0<String> {
    override fun invoke():String{return "mMakeMoneyEntryTipDelayTime: cancel task, ensure failed"}
}
