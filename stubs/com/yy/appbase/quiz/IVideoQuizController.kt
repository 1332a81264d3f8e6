// Stand-in for the host app's com.yy.appbase.quiz.IVideoQuizController (a quiz overlay on a video page).
package com.yy.appbase.quiz

import android.view.View
import androidx.lifecycle.LiveData
import com.yy.appbase.video.VideoPlayState

interface IVideoQuizController {
    /** The controller's own view, placed by the plug-in over the video. */
    val view: View?

    fun setMIsSelectLiveData(live: LiveData<Boolean>)
    fun setMVideoController(controller: IVideoController)
    fun setMVideoPlayStateLiveData(live: LiveData<VideoPlayState>?)

    /** Whether the controller takes over the video-view function [type]. */
    fun onVideoViewFunctionClick(type: Int): Boolean

    /** Playback commands the controller may give the plug-in's player. */
    interface IVideoController {
        fun pause()
        fun replay()
        fun resume()
        fun stop()
    }
}
