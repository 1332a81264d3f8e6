// Stand-in for the host app's comment controllers under a video (made by its IVideoExtControllerFactory): plain dialogs and a comment strip.
package com.yy.appbase.videoext

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The comment list opens as a dialog "全部评论", the input as a dialog "写评论" with a text field; the
 * floating comment strip shows from the start.
 */
class SimpleVideoExtControllerFactory : IVideoExtControllerFactory {
    override fun createVideoExtController(owner: LifecycleOwner, extra: Any?): IVideoExtController = Controller(owner)

    class Controller(private val owner: LifecycleOwner) : IVideoExtController {
        private val showComments = MutableLiveData(true)
        override val mCurrentPidLiveData = MutableLiveData<String>()
        private val context: Context? get() = (owner as? Fragment)?.context

        override val outCommentController = object : IOutCommentController {
            override fun resumeOrInterruptScroll(interrupt: Boolean, reason: String) {}
            override val isShowCommentData: LiveData<Boolean> = showComments
            override fun getOutCommentView(context: Context, owner: LifecycleOwner): View = TextView(context).apply { text = "网友：拍得真好" }
        }

        override fun showCommentDialog() {
            context?.let { Dialog(it).apply { setContentView(TextView(it).apply { text = "全部评论" }) }.show() }
        }

        override fun showCommentInput() {
            context?.let {
                val box = LinearLayout(it).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(TextView(it).apply { text = "写评论" })
                    addView(EditText(it).apply { hint = "说点什么…" })
                }
                Dialog(it).apply { setContentView(box) }.show()
            }
        }
    }
}
