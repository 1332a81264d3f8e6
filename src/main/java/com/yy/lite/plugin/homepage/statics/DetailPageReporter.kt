/*
 * Reporting helper for the video detail page. Its one method passes the back-key event to
 * HomepageVideoReporter unchanged.
 */
package com.yy.lite.plugin.homepage.statics

import com.yy.lite.plugin.homepage.bean.SmallVideoInfo

/**
 * 视频详情页返回键统计
 */
object DetailPageReporter {

    /**
     * The back key leaves the current video, so it is reported as a video leave (55201/0036) with
     * the page's source as the enter type.
     */
    fun reportBackPressed(source: Int, pushId: String, info: SmallVideoInfo) {
        HomepageVideoReporter.reportVideoLeave(source, pushId, info)
    }
}
