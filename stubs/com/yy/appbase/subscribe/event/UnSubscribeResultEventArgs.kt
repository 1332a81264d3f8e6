// Stand-in for the host app's com.yy.appbase.subscribe.event.UnSubscribeResultEventArgs (result of unfollowing an anchor).
package com.yy.appbase.subscribe.event

class UnSubscribeResultEventArgs(private val result: Boolean, val uid: Long) {
    fun isResult(): Boolean = result
}
