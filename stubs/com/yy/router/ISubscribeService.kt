// Stand-in for the host app's follow service, reached as com.yy.router.BaseRouterService.subscribeService (its real name is not visible).
package com.yy.router

interface ISubscribeService {
    fun subscribe(uid: Long)

    fun unSubscribe(uid: Long)
}
