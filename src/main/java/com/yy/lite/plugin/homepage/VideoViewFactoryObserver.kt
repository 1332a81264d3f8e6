/*
 * Builds targetPage's main video view from each observed IVideoViewFactory and installs it with
 * setupVideoView on the page's video view model. The factory gets the context, the page and the
 * main bottom bar height in pixels.
 */
package com.yy.lite.plugin.homepage

import androidx.lifecycle.Observer
import com.yy.appbase.video.api.IVideoViewFactory

class VideoViewFactoryObserver(val page:HomeVideoPage,val targetPage: HomeVideoPage) : Observer<IVideoViewFactory> {
    override fun onChanged(factory: IVideoViewFactory?) {
        createMainVideoView(factory)
    }

    private fun createMainVideoView(factory: IVideoViewFactory?) {
        // Nothing is created while videoViewModel is null.
        targetPage.videoViewModel?.run {
            setupVideoView(
                factory!!.createMainVideoView(
                    targetPage.context!!, page,
                    targetPage.resources.getDimensionPixelOffset(R.dimen.main_bottom_bar_height)
                )
            )
        }
    }
}
