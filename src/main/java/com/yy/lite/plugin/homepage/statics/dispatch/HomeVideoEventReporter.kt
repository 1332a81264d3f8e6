/*
 * Forwards each small-video interaction to the matching HomepageVideoReporter call. Every report
 * is tagged with this instance's pageType and pageFrom. The follow and like flags each choose
 * between two reports, so the value the caller passes decides which event is recorded.
 */
package com.yy.lite.plugin.homepage.statics.dispatch

import android.view.View
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.statics.HomepageVideoReporter

class HomeVideoEventReporter : VideoEventListener{
    /**
     * Both fields are read on every report call, so set them before events arrive; the defaults
     * are type 2 and an empty from.
     */
    var pageType = 2
    var pageFrom = ""

    override fun reportAnchorClick(smallVideoInfo: SmallVideoInfo) {
        HomepageVideoReporter.reportAnchorClick(pageType,pageFrom,smallVideoInfo)
    }

    /**
     * True sends the unfollow report, false the follow report.
     */
    override fun reportFollowClick(view: View, smallVideoInfo: SmallVideoInfo, wasFollowed: Boolean) {
        if(wasFollowed){
            HomepageVideoReporter.reportUnfollow(pageType,pageFrom,smallVideoInfo)
        }else{
            HomepageVideoReporter.reportFollow(pageType,pageFrom,smallVideoInfo)
        }
    }

    override fun reportCommentClick(smallVideoInfo: SmallVideoInfo) {
        HomepageVideoReporter.reportCommentClick(pageType,pageFrom,smallVideoInfo)
    }

    /**
     * The flag picks between the leave and like reports.
     */
    override fun reportLikeClick(smallVideoInfo: SmallVideoInfo, wasLiked: Boolean) {
        if(wasLiked){
            HomepageVideoReporter.reportVideoLeave(pageType,pageFrom,smallVideoInfo)
        }else{
            HomepageVideoReporter.reportLike(pageType,pageFrom,smallVideoInfo)
        }

    }

    override fun reportShareClick(smallVideoInfo: SmallVideoInfo) {
        HomepageVideoReporter.reportShareClick( pageType,pageFrom,smallVideoInfo)
    }
}
