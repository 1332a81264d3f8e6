// Stand-in for the host app's privacy-permission API (com.yy.appbase.service.IBasePermissionService and ISecretPermissionStrategyService).
package com.yy.appbase.service

interface IBasePermissionService {
    fun requestPolicyPermission()
}

interface ISecretPermissionStrategyService {
    val strategy: SecretPermissionStrategy?
}

/** Whether touches must be held back until the user accepts the privacy policy. */
interface SecretPermissionStrategy {
    fun needInterceptTouchEvent(): Boolean
}

/** The host's "/app/PermissionService": touches are intercepted until the policy is accepted; a request accepts it. */
open class PermissionService(var policyAccepted: Boolean = true) : IBasePermissionService, ISecretPermissionStrategyService {
    var requests: Int = 0
        private set

    override fun requestPolicyPermission() {
        requests++
        policyAccepted = true
    }

    override val strategy: SecretPermissionStrategy = object : SecretPermissionStrategy {
        override fun needInterceptTouchEvent(): Boolean = !policyAccepted
    }
}
