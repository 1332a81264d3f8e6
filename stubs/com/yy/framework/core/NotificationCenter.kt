// Stand-in for the host app's notification centre com.yy.framework.core.NotificationCenter.
package com.yy.framework.core

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Keeps listeners per notification id and delivers each posted notification to them, in order. */
class NotificationCenter private constructor() {
    companion object {
        private val INSTANCE = NotificationCenter()

        @JvmStatic
        fun getInstance(): NotificationCenter = INSTANCE
    }

    private val listeners = ConcurrentHashMap<Int, CopyOnWriteArrayList<NotificationListener>>()

    fun addObserver(id: Int, l: NotificationListener) {
        listeners.getOrPut(id) { CopyOnWriteArrayList() }.addIfAbsent(l)
    }

    fun removeObserver(id: Int, l: NotificationListener) {
        listeners[id]?.remove(l)
    }

    fun registerObserver(id: Int, l: NotificationListener) = addObserver(id, l)

    fun unregisterObserver(id: Int, l: NotificationListener) = removeObserver(id, l)

    fun addListener(id: Int, l: NotificationListener) = addObserver(id, l)

    fun removeListener(id: Int, l: NotificationListener) = removeObserver(id, l)

    fun registerNotification(id: Int, l: NotificationListener) = addObserver(id, l)

    /** Sent by the host (login, subscribe, ...): delivers to every listener of the id, on the caller's thread. */
    fun post(id: Int, data: Any?) {
        val notification = Notification(id, data)
        listeners[id]?.forEach { it.notify(notification) }
    }
}
