// Stand-in for the host app's com.yy.appbase.videoext video extension API (comments under a video).
package com.yy.appbase.videoext

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface IVideoExtControllerFactory {
    fun createVideoExtController(owner: LifecycleOwner, extra: Any?): IVideoExtController
}

interface IVideoExtController {
    val outCommentController: IOutCommentController
    val mCurrentPidLiveData: MutableLiveData<String>?
    fun showCommentDialog()
    fun showCommentInput()
}

/** The scrolling comments shown over a video. */
interface IOutCommentController {
    fun resumeOrInterruptScroll(interrupt: Boolean, reason: String)
    val isShowCommentData: LiveData<Boolean>
    fun getOutCommentView(context: Context, owner: LifecycleOwner): View
}

interface IVideoExtMsgApi {
    fun showCommentDetailDialog(commentId: String)
}
