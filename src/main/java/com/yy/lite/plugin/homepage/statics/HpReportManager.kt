/*
 * Sends one detail-page gesture event through the core reporter, with the logged-in uid and key1
 * set to 2.
 */
package com.yy.lite.plugin.homepage.statics

import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomepageAppUtils

/**
 * 视频详情页统计
 * appId=55201
 */
object HpReportManager {

    /**
     * A gesture on the detail page's video: the detail event (0006) of the small-video reports,
     * sent without the video keys because the gesture carries no video.
     */
    fun reportDetailClick() {
        CoreServices.instance.reporter().reportEvent(
            appId = "55201",
            process = "0006",
            UID = HomepageAppUtils.getLoginUid(),
            extMap = hashMapOf("key1" to "2")
        )
    }
}
