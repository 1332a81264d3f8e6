/*
 * One page of collection items, with the total and whether more pages remain.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.utils.DontProguardClass

@DontProguardClass
data class VideoCollectionListInfo constructor(var total:Int = 0, var hasMore:Boolean = false, var list:List<VideoCollectionItemInfo> = emptyList() )
