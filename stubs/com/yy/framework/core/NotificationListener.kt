// Stand-in for the host app's notification callback com.yy.framework.core.NotificationListener.
package com.yy.framework.core

interface NotificationListener {
    fun notify(notification: Notification)
}
