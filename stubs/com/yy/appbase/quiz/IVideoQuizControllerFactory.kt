// Stand-in for the host app's com.yy.appbase.quiz.IVideoQuizControllerFactory (host factory of quiz and laugh-video controllers).
package com.yy.appbase.quiz

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.yy.appbase.service.share.VideoShareInfo
import com.yy.appbase.video.VideoPlayState

interface IVideoQuizControllerFactory {
    fun createVideoQuizController(context: Context, fragment: Fragment, args: Bundle): IVideoQuizController?

    fun createLaughVideoController(
        context: Context,
        owner: Fragment,
        args: Bundle,
        selected: LiveData<Boolean>,
        playState: LiveData<VideoPlayState>?,
        videoController: IVideoQuizController.IVideoController,
        shareInfo: VideoShareInfo?,
        playProgress: LiveData<Pair<Long, Long>>
    ): ILaughVideoController

    fun createHoldLaughGuideController(
        context: Context,
        fragment: Fragment,
        args: Bundle,
        selected: LiveData<Boolean>,
        playProgress: LiveData<Pair<Long, Long>>,
        playState: LiveData<VideoPlayState>?,
        playLoops: LiveData<Int>?
    ): IHoldLaughGuideController
}

/** The hold-to-laugh guide; its content is shown by the plug-in. */
interface IHoldLaughGuideController {
    val contentFragment: Fragment
}
