package com.yy.lite.plugin.homepage.statics.dispatch

import android.view.View
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.statics.VideoStatistics

/**
 * pageType and pageFrom are never passed on here; VideoStatistics only gets the video info, plus
 * the view for visibility.
 */
class FeedVideoEventReporter : VideoEventListener{
    var pageType = 2
    var pageFrom = ""

    override fun reportExposure(smallVideoInfo: SmallVideoInfo) {
        VideoStatistics.reportVideoClick(smallVideoInfo)
    }

    /**
     * True sends the visible report, false the exposure report.
     */
    override fun reportVisibility(view: View, smallVideoInfo: SmallVideoInfo, isVisible: Boolean) {
        if(isVisible){
            VideoStatistics.reportVideoVisible(view,smallVideoInfo)
        }else{
            VideoStatistics.reportVideoExposure(view,smallVideoInfo)
        }
    }

    override fun reportClick(smallVideoInfo: SmallVideoInfo) {
        VideoStatistics.reportVideoComment(smallVideoInfo)
    }

    override fun reportLike(smallVideoInfo: SmallVideoInfo, isLike: Boolean) {
        if(isLike){
            VideoStatistics.reportVideoStop(smallVideoInfo)
        }else{
            VideoStatistics.reportVideoStart(smallVideoInfo)
        }

    }

    override fun reportPlay(smallVideoInfo: SmallVideoInfo) {
        VideoStatistics.reportVideoShare(smallVideoInfo)
    }
}
