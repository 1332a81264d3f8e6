// Stand-in for the host app's com.yy.appbase.notify.NotificationIdDef (ids of app-wide notifications).
package com.yy.appbase.notify

object NotificationIdDef {
    const val SUBSCRIBE: Int = 0x2001
}
