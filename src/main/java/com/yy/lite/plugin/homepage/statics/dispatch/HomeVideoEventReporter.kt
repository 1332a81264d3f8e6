package com.yy.lite.plugin.homepage.statics.dispatch

import android.view.View
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.statics.HomepageVideoReporter

/**
 * Every event goes to HomepageVideoReporter with the current pageType and pageFrom, read at call
 * time, so changes affect later reports only.
 */
class HomeVideoEventReporter : VideoEventListener{
    var pageType = 2
    var pageFrom = ""

    override fun reportAnchorClick(smallVideoInfo: SmallVideoInfo) {
        HomepageVideoReporter.reportVideoDetail(pageType,pageFrom,smallVideoInfo)
    }

    /**
     * True sends the exposure report, false the forward report.
     */
    override fun reportFollowClick(view: View, smallVideoInfo: SmallVideoInfo, wasFollowed: Boolean) {
        if(wasFollowed){
            HomepageVideoReporter.reportVideoExposure(pageType,pageFrom,smallVideoInfo)
        }else{
            HomepageVideoReporter.reportVideoForward(pageType,pageFrom,smallVideoInfo)
        }
    }

    override fun reportCommentClick(smallVideoInfo: SmallVideoInfo) {
        HomepageVideoReporter.reportVideoPlaceholder(pageType,pageFrom,smallVideoInfo)
    }

    /**
     * The flag picks between the leave and enter reports.
     */
    override fun reportLikeClick(smallVideoInfo: SmallVideoInfo, wasLiked: Boolean) {
        if(wasLiked){
            HomepageVideoReporter.reportVideoLeave(pageType,pageFrom,smallVideoInfo)
        }else{
            HomepageVideoReporter.reportVideoEnter(pageType,pageFrom,smallVideoInfo)
        }

    }

    override fun reportShareClick(smallVideoInfo: SmallVideoInfo) {
        HomepageVideoReporter.reportVideoSwipe( pageType,pageFrom,smallVideoInfo)
    }
}
