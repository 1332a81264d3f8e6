/*
 * Forwards each small-video interaction to a VideoStatistics report, passing the video info and,
 * for follow clicks, the view. Follow and like clicks pick between two reports by their flag. A
 * true wasFollowed sends the visible report and a false one the exposure report. A true wasLiked
 * sends the stop report and a false one the start report.
 */
package com.yy.lite.plugin.homepage.statics.dispatch

import android.view.View
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.statics.VideoStatistics

class FeedVideoEventReporter : VideoEventListener{
    var pageType = 2
    var pageFrom = ""

    override fun reportAnchorClick(smallVideoInfo: SmallVideoInfo) {
        VideoStatistics.reportVideoClick(smallVideoInfo)
    }

    override fun reportFollowClick(view: View, smallVideoInfo: SmallVideoInfo, wasFollowed: Boolean) {
        if(wasFollowed){
            VideoStatistics.reportVideoVisible(view,smallVideoInfo)
        }else{
            VideoStatistics.reportVideoExposure(view,smallVideoInfo)
        }
    }

    override fun reportCommentClick(smallVideoInfo: SmallVideoInfo) {
        VideoStatistics.reportVideoComment(smallVideoInfo)
    }

    override fun reportLikeClick(smallVideoInfo: SmallVideoInfo, wasLiked: Boolean) {
        if(wasLiked){
            VideoStatistics.reportVideoStop(smallVideoInfo)
        }else{
            VideoStatistics.reportVideoStart(smallVideoInfo)
        }

    }

    override fun reportShareClick(smallVideoInfo: SmallVideoInfo) {
        VideoStatistics.reportVideoShare(smallVideoInfo)
    }
}
