package com.yy.lite.plugin.homepage.horizontal

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.appbase.service.IYYProtocolService
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.yyprotocol.base.IEntClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Returns true once the service reports STATE_READY within 5000 ms, or null on timeout; it never
 * returns false.
 */
suspend fun waitForSvcConnected(owner: LifecycleOwner): Boolean? {
    var has= withTimeoutOrNull(5000){
      suspendCancellableCoroutine<Boolean>{ cont ->
          HomePagePluginServiceManager.instance.getRouterService2()?.run {
              (getService("/app/YYProtocolService") as? IYYProtocolService)?.run {
                  // If the router, the protocol service or its live data is null, nothing resumes
                  // and the call waits out the timeout.
                  connectStateLiveData?.run {
                      if (value == IEntClient.SvcConnectState.STATE_READY) {
                          KLog.i("waitForSvcConnected") { "svc is all ready connected" }
                          cont.resume(true)
                      } else {
                          val observer = object : Observer<IEntClient.SvcConnectState> {
                              override fun onChanged(value: IEntClient.SvcConnectState?) {
                                  // isActive stops a resume after timeout cancellation or on a
                                  // repeated READY event, which would throw.
                                  if (value == IEntClient.SvcConnectState.STATE_READY && cont.isActive) {
                                      KLog.i("waitForSvcConnected") { "svc is all ready connected" }
                                      cont.resume(true)
                                  }
                              }
                          }
                          removeObserver(observer)
                          observe(owner, observer)
                      }
                  }
              }
          }
      }
    }
    KLog.i("waitForSvcConnected"){"result:$has"}
    return  has
}
