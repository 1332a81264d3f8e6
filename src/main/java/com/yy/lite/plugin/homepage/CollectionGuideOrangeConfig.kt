/*
 * Holds a guide config of total time, play time and play count, each defaulting to -1.
 */
package com.yy.lite.plugin.homepage

import com.yy.base.utils.DontProguardClass

@DontProguardClass
data class CollectionGuideOrangeConfig(
    var totalTime: Int = -1,
    var playTime: Long = -1,
    var playCount: Int = -1
)
