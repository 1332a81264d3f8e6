/*
 * Video content for the detail page, built on the base video view. setupLifecycleOwner is the
 * entry point. It looks up the host fragment's SlideVideoViewModel and observes the base view's
 * nowSelected value. While the view is selected, the observer registers two callbacks on that
 * shared model: one opens the comment input on a position match, and one reports a back press from
 * the detail page. A click checker that reports every click is also installed.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.base.logger.KLog
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.statics.DetailPageReporter
import com.yy.lite.plugin.homepage.statics.HpReportManager
import com.yy.yylite.baseapi.util.getHostFragment

/**
 * 视频详情页中的视频内容
 */
class HomeVideoDetailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HomeVideoBaseView(context, attrs, defStyleAttr) {

    override fun setupLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        super.setupLifecycleOwner(lifecycleOwner)
        // If there is no host fragment, no observer is attached, but the click checker is still
        // installed.
        getHostFragment(this@HomeVideoDetailView)?.let { fragment ->
            YYViewModelProviders.of(fragment).get(SlideVideoViewModel::class.java).let { model ->
                nowSelected.observe(lifecycleOwner, SelectedStateObserver(model, this@HomeVideoDetailView, lifecycleOwner))
            }
        }
        bindClickInterruptor()
    }

    private fun bindClickInterruptor() {
        clickInterruptor = DetailClickInterruptor()
    }

    /**
     * Every click check is reported as a detail click, and every flag is false.
     */
    private class DetailClickInterruptor : LikeStateChecker {
        /**
         * The report runs inside the getter, so one is sent every time the flag is read. Returning
         * false means nothing is intercepted.
         */
        override val interceptAnchorClick: Boolean get() {
            HpReportManager.reportDetailClick()
            return false
        }

        override val interceptFollowClick: Boolean get() {
            HpReportManager.reportDetailClick()
            return false
        }

        override val interceptCommentClick: Boolean get() {
            HpReportManager.reportDetailClick()
            return false
        }

        override val interceptShareClick: Boolean get() {
            HpReportManager.reportDetailClick()
            return false
        }

        override val interceptLikeClick: Boolean get() {
            HpReportManager.reportDetailClick()
            return false
        }

    }

    private class SelectedStateObserver(val model: SlideVideoViewModel, val view: HomeVideoDetailView, val owner: LifecycleOwner) : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            onSelectionChanged(t)
        }

        private fun onSelectionChanged(t: Boolean?) {
            // Null or false does nothing and leaves earlier callbacks in place. Each time the
            // value turns true, both callbacks are set again, capturing this view and the model.
            if (t == true) {
                model.setOnPositionMatch {
                    KLog.i("HomeVideoDetailView") { "position match, do click" }
                    view.mVideoExtController?.showCommentInput()
                }
                model.setOnDetailBackPressed { source, pushId ->
                    KLog.i("HomeVideoDetailView") { "\u70b9\u8be6\u60c5\u9875\u8fd4\u56de\u952e" }
                    // No report is sent when the model has no current video.
                    model.currentVideoInfo()?.let {
                        DetailPageReporter.reportBackPressed(source, pushId, it)
                    }
                }
            }
        }
    }

}
