// Stand-in for the host app's quiz and laugh-video controllers (made by its IVideoQuizControllerFactory): plain views over the video.
package com.yy.appbase.quiz

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.yy.appbase.service.share.VideoShareInfo
import com.yy.appbase.video.VideoPlayState

/**
 * The host's factory. Quiz: a question with two answers; an answer shows right or wrong and replays the video.
 * Laugh: a meter "哈哈值 N%" that follows play progress. Hold-laugh guide: a tip that turns to success after a loop.
 */
class SimpleVideoQuizControllerFactory : IVideoQuizControllerFactory {
    override fun createVideoQuizController(context: Context, fragment: Fragment, args: Bundle): IVideoQuizController {
        return QuizController(context)
    }

    override fun createLaughVideoController(
        context: Context, owner: Fragment, args: Bundle, selected: LiveData<Boolean>, playState: LiveData<VideoPlayState>?,
        videoController: IVideoQuizController.IVideoController, shareInfo: VideoShareInfo?, playProgress: LiveData<Pair<Long, Long>>
    ): ILaughVideoController {
        val meter = TextView(context).apply { text = "哈哈值 0%" }
        playProgress.observe(owner, Observer { (time, total) -> if (total > 0) meter.text = "哈哈值 ${time * 100 / total}%" })
        // The laugh video does not start by itself: the controller starts it once its page is selected.
        selected.observe(owner, Observer { if (it == true) Handler(Looper.getMainLooper()).post { videoController.replay() } })
        return object : ILaughVideoController {
            override var mShareVideoInfo: VideoShareInfo? = shareInfo
            override var mLaughValueViewBottomHeight: Int = 0
            override fun getView(): View = meter
        }
    }

    override fun createHoldLaughGuideController(
        context: Context, fragment: Fragment, args: Bundle, selected: LiveData<Boolean>,
        playProgress: LiveData<Pair<Long, Long>>, playState: LiveData<VideoPlayState>?, playLoops: LiveData<Int>?
    ): IHoldLaughGuideController {
        val content = HoldLaughGuideFragment().also { it.loops = playLoops }
        return object : IHoldLaughGuideController {
            override val contentFragment: Fragment = content
        }
    }

    /** A question over the video; [answer] holds the text shown after a choice. */
    class QuizController(context: Context) : IVideoQuizController {
        private var videoController: IVideoQuizController.IVideoController? = null
        private val question = TextView(context).apply { text = "答题：视频里出现了几只猫？" }
        override val view: View = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(question)
            listOf("A. 一只" to true, "B. 两只" to false).forEach { (label, right) ->
                addView(TextView(context).apply { text = label; setOnClickListener { answer(right) } })
            }
        }

        private fun answer(right: Boolean) {
            question.text = if (right) "回答正确" else "回答错误"
            videoController?.replay()
        }

        override fun setMIsSelectLiveData(live: LiveData<Boolean>) {}
        override fun setMVideoController(controller: IVideoQuizController.IVideoController) {
            videoController = controller
        }
        override fun setMVideoPlayStateLiveData(live: LiveData<VideoPlayState>?) {}
        override fun onVideoViewFunctionClick(type: Int): Boolean = false
    }
}

/** The hold-laugh guide's content: a tip that becomes "憋笑成功" once the video has played through. */
class HoldLaughGuideFragment : Fragment() {
    var loops: LiveData<Int>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val tip = TextView(inflater.context).apply { text = "按住屏幕，憋住别笑" }
        loops?.observe(viewLifecycleOwner, Observer { if ((it ?: 0) > 0) tip.text = "憋笑成功" })
        return tip
    }
}
