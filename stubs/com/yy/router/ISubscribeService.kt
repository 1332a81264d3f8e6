// Stand-in for the host app's follow service, reached as com.yy.router.BaseRouterService.subscribeService (its real name is not visible).
package com.yy.router

import com.yy.appbase.notify.NotificationIdDef
import com.yy.appbase.subscribe.event.SubscribeResultEventArgs
import com.yy.appbase.subscribe.event.UnSubscribeResultEventArgs
import com.yy.framework.core.NotificationCenter

interface ISubscribeService {
    fun subscribe(uid: Long)

    fun unSubscribe(uid: Long)
}

/** Keeps whom the local user follows and answers each request with the SUBSCRIBE notification. */
open class SubscribeService : ISubscribeService {
    val followed = LinkedHashSet<Long>()

    override fun subscribe(uid: Long) {
        followed.add(uid)
        NotificationCenter.getInstance().post(NotificationIdDef.SUBSCRIBE, SubscribeResultEventArgs(true, uid))
    }

    override fun unSubscribe(uid: Long) {
        followed.remove(uid)
        NotificationCenter.getInstance().post(NotificationIdDef.SUBSCRIBE, UnSubscribeResultEventArgs(true, uid))
    }
}
