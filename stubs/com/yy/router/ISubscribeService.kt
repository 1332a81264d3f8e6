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

/** Keeps whom the local user follows (each change told to [onFollow]) and answers each request with the SUBSCRIBE notification. */
open class SubscribeService(private val onFollow: (Long, Boolean) -> Unit = { _, _ -> }) : ISubscribeService {
    val followed = LinkedHashSet<Long>()

    override fun subscribe(uid: Long) {
        followed.add(uid)
        onFollow(uid, true)
        NotificationCenter.getInstance().post(NotificationIdDef.SUBSCRIBE, SubscribeResultEventArgs(true, uid))
    }

    override fun unSubscribe(uid: Long) {
        followed.remove(uid)
        onFollow(uid, false)
        NotificationCenter.getInstance().post(NotificationIdDef.SUBSCRIBE, UnSubscribeResultEventArgs(true, uid))
    }
}
