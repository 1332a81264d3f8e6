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

    override fun reportExposure(smallVideoInfo: SmallVideoInfo) {
        HomepageVideoReporter.reportVideoDetail(pageType,pageFrom,smallVideoInfo)
    }

    /**
     * True sends the exposure report, false the forward report.
     */
    override fun reportVisibility(view: View, smallVideoInfo: SmallVideoInfo, isVisible: Boolean) {
        if(isVisible){
            HomepageVideoReporter.reportVideoExposure(pageType,pageFrom,smallVideoInfo)
        }else{
            HomepageVideoReporter.reportVideoForward(pageType,pageFrom,smallVideoInfo)
        }
    }

    override fun reportClick(smallVideoInfo: SmallVideoInfo) {
        HomepageVideoReporter.reportVideoPlaceholder(pageType,pageFrom,smallVideoInfo)
    }

    /**
     * The flag picks between the leave and enter reports.
     */
    override fun reportLike(smallVideoInfo: SmallVideoInfo, isLike: Boolean) {
        if(isLike){
            HomepageVideoReporter.reportVideoLeave(pageType,pageFrom,smallVideoInfo)
        }else{
            HomepageVideoReporter.reportVideoEnter(pageType,pageFrom,smallVideoInfo)
        }

    }

    override fun reportPlay(smallVideoInfo: SmallVideoInfo) {
        HomepageVideoReporter.reportVideoSwipe( pageType,pageFrom,smallVideoInfo)
    }
}
