// Stand-in for the host app's com.yy.lite.bizapiwrapper.service.homepage.data.CollectionInfo (a video collection as the host knows it).
package com.yy.lite.bizapiwrapper.service.homepage.data

class CollectionInfo(
    val id: Int,
    val name: String,
    val cover: String,
    val videoCount: Int,
    val playCount: Int,
    val likeCount: Int
)
