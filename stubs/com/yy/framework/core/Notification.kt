// Stand-in for the host app's notification com.yy.framework.core.Notification.
package com.yy.framework.core

/** A notification sent under [id]; the plug-in reads its payload under several names. */
class Notification(val id: Int, val data: Any? = null) {
    val obj: Any? get() = data
    val body: Any? get() = data
    val payload: Any? get() = data

    override fun toString(): String = "Notification(id=$id, data=$data)"
}
