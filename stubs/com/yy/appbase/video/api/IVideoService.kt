// Stand-in for the host app's com.yy.appbase.video.api video API (the factory of host video views and the resume signal), with a plain service.
package com.yy.appbase.video.api

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface IVideoService {
    val videoViewFactoryLiveData: LiveData<IVideoViewFactory>?
    fun isVideoResumeLiveData(): LiveData<Boolean>?
}

interface IVideoViewFactory {
    fun createMainVideoView(context: Context, fragment: Fragment, bottomBarHeight: Int): IVideoView
}

/** Makes [PlayerVideoView]s. */
open class PlayerVideoViewFactory : IVideoViewFactory {
    override fun createMainVideoView(context: Context, fragment: Fragment, bottomBarHeight: Int): IVideoView =
        PlayerVideoView(context)
}

/** Hands out a [PlayerVideoViewFactory]; [videoResume] is what the host last set (true at first). */
open class VideoService : IVideoService {
    override val videoViewFactoryLiveData = MutableLiveData<IVideoViewFactory>(PlayerVideoViewFactory())
    val videoResume = MutableLiveData(true)

    override fun isVideoResumeLiveData(): LiveData<Boolean> = videoResume
}
