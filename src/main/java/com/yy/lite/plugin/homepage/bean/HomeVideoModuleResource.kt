/*
 * Holds one home-page video item as a Kotlin data class, covering poster, media, live state,
 * counters and collection fields. Equality, hashCode, copy and componentN come from all
 * constructor properties, so changing any var also changes its hashCode.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.utils.DontProguardClass

/**
 * Callers must pass type, uid, duration, collectionName and the other parameters without defaults.
 * Omitted strings become empty, liveData becomes null, likeCount becomes 1, and liveTabGuide and
 * subscribedStatus become 0.
 */
@DontProguardClass
data class HomeVideoModuleResource(
    var type: Int,
    var uid: Long,
    var posterName: String = "",
    var avatar: String = "",
    var thumb: String = "",
    var desc: String = "",
    var resid: String = "",
    var duration: Long,
    var dpi: String = "",
    var resUrl: String = "",
    var token: String = "",
    var living: Int,
    var liveTabGuide: Int = 0,
    var liveData: LiveData? = null,
    var like: Int,
    var subscribedStatus: Int = 0,
    var playCount: Long,
    var likeCount: Long = 1,
    var commentCount: Long,
    var forwardCount: Long,
    var fansCount: Long,
    var uploadTimestamp: Long,
    var extendInfoJson: String = "",
    var optionId: Int,
    var seriesId: Int,
    var collectionId: Int,
    var collectionName: String
)
