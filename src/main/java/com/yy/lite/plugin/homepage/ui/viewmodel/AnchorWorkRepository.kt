/*
 * Turns the host profile service's callback-style anchor-works requests into suspend calls. Each
 * request stores its continuation in one shared field and then asks the host. The observer
 * registered in init resumes whatever continuation is stored when anchorWorksLiveData emits. Only
 * the most recent caller can be resumed, so requests should not overlap.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.appbase.service.AnchorWorkResp
import com.yy.appbase.service.IHostProfileService
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal object AnchorWorkRepository {
    private var continuation: CancellableContinuation<AnchorWorkResp?>? = null

    /**
     * Resolved lazily through the router the first time it is read, which is inside init. If no
     * service is found, requests are not sent.
     */
    private val iHostProfileService: IHostProfileService? by lazy {
        HomePagePluginServiceManager.routerService?.getService("/appbase/ProfileController") as IHostProfileService?
    }

    suspend fun requestAnchorWorks(
        roomId: String,
        ssId: Long
    ): AnchorWorkResp? {
        return suspendCancellableCoroutine {
            continuation = it
            iHostProfileService?.requestAnchorWorks(
                roomId,
                ssId
            )
        }
    }

    suspend fun requestAnchorWorksNextPage(
        roomId: String, ssId: Long,
        page: Int, pageSize: Int, lastScrollPostion: Int, lastCacheNum: Int
    ): AnchorWorkResp? {
        return suspendCancellableCoroutine {
            continuation = it
            iHostProfileService?.requestAnchorWorksNextPage(
                roomId,
                page,
                pageSize,
                lastScrollPostion,
                lastCacheNum,
                ssId
            )
        }
    }

    init {
        // Resume the pending request once the host delivers the anchor works
        iHostProfileService?.anchorWorksLiveData?.observeForever { resp ->
            if (continuation?.isActive == true) {
                // The isActive guard skips continuations that were already resumed or cancelled.
                // Resuming one twice would throw.
                continuation?.resume(resp)
            }
        }

    }

}
