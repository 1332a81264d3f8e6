/*
 * Stops targetPage's video view when true is observed; false or null do nothing, and so does a
 * missing view model or video view.
 */
package com.yy.lite.plugin.homepage

import androidx.lifecycle.Observer
import com.yy.base.logger.KLog

class StopVideoObserver(val page:HomeVideoPage,val targetPage: HomeVideoPage) : Observer<Boolean> {
    override fun onChanged(stop: Boolean?) {
      handleStopVideo(stop)
    }

    private fun handleStopVideo(stop: Boolean?) {
        if (stop == true) {
            KLog.d("tag_draw_ad", StopVideoLog)
            //停止播放
            targetPage.videoViewModel?.videoView?.stop()
        }
    }
}
