// Stand-in for the host app's com.yy.yylite.baseapi.data.GotoVideoDetailParam (request to open the video detail page).
package com.yy.yylite.baseapi.data

class GotoVideoDetailParam(
    val from: String,
    val smallVideos: List<ISmallVideoDetail>,
    val extendInfo: HashMap<String, String>? = null
)
