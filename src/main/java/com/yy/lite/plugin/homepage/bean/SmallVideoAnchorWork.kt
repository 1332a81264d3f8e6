/*
 * Implements ISmallVideoDetail by holding every interface property as a mutable constructor field.
 * The resource, user and type fields are required, while dpi and the anchor and display texts
 * default to null.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.utils.DontProguardClass
import com.yy.yylite.baseapi.data.ISmallVideoDetail

/**
 * Description: 小视频播放详情页数据
 */
@DontProguardClass
class SmallVideoAnchorWork(override var resId: String,
                           override var resUrl: String,
                           override var uid: Long,
                           override var videoModuleType: Int,
                           override var videoType: String,
                           var dpi:String? = null,
                           override var anchorHeader:String? = null,
                           override var anchorName:String? = null,
                           override var cover:String? = null,
                           override var desc:String? = null): ISmallVideoDetail {
    /**
     * The id is read from resId on each call, so reassigning resId changes what this returns.
     */
    override fun getVideoId(): String {
        return resId
    }

}
