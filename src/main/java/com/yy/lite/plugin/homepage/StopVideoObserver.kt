package com.yy.lite.plugin.homepage

import androidx.lifecycle.Observer
import com.yy.base.logger.KLog

class StopVideoObserver(val page:HomeVideoPage,val targetPage: HomeVideoPage) : Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
      handleStopVideo(it)
    }

    private fun handleStopVideo(it: Boolean?) {
        // Only true stops playback. False and null leave the current video playing.
        if (it == true) {
            KLog.d("tag_draw_ad", StopVideoLog)
            //停止播放
            targetPage.videoViewModel?.videoView?.stop()
        }
    }
}
