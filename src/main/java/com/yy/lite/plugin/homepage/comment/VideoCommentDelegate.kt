/*
 * Sends comment UI requests to the async video extension service, which it looks up through the
 * plugin router. Comment details go through a message API fetched once when the delegate is built.
 * Each input request instead builds a new controller bound to the caller's lifecycle owner.
 */
package com.yy.lite.plugin.homepage.comment

import androidx.lifecycle.LifecycleOwner
import com.yy.appbase.service.IAsyncVideoExtService
import com.yy.appbase.videoext.IVideoExtController
import com.yy.appbase.videoext.IVideoExtControllerFactory
import com.yy.appbase.videoext.IVideoExtMsgApi
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager

class VideoCommentDelegate {

    /**
     * Resolved only at construction, so if the service or its LiveData value is absent then, this
     * stays null and showCommentDetail does nothing.
     */
    private val msgApi: IVideoExtMsgApi? = ((HomePagePluginServiceManager.instance.routerService.getService(
        "/asyncvideo/AsyncVideoExtService"
    ) as IAsyncVideoExtService?)?.mMsgApiLiveData?.value as IVideoExtMsgApi?)

    private fun createVideoExtController(lifecycleOwner: LifecycleOwner): IVideoExtController? =
        ((HomePagePluginServiceManager.instance.routerService.getService(
            "/asyncvideo/AsyncVideoExtService"
        ) as IAsyncVideoExtService?)?.mVideoExtControllerFactoryLiveData?.value as IVideoExtControllerFactory?)?.createVideoExtController(
            lifecycleOwner,
            null
        )

    fun showCommentDetail(commentId: String) {
        msgApi?.showCommentDetailDialog(commentId)
    }

    fun showCommentInput(lifeOwner: LifecycleOwner) {
        val commentController = createVideoExtController(lifeOwner)
        // Without a controller the request is dropped silently, with no log.
        if (commentController != null) {
            KLog.i("ve_message") {
                "[CommentDelegate] showCommentInput"
            }
            commentController.showCommentInput()
        }
    }

}
