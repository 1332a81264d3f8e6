// Stand-in for the host app's com.yy.appbase.subscribe.event.SubscribeResultEventArgs (result of following an anchor).
package com.yy.appbase.subscribe.event

class SubscribeResultEventArgs(private val result: Boolean, val anchorUid: Long) {
    fun isResult(): Boolean = result
}
