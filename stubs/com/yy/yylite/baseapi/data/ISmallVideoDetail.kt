// Stand-in for the host app's com.yy.yylite.baseapi.data.ISmallVideoDetail (a video with its anchor and detail fields).
package com.yy.yylite.baseapi.data

interface ISmallVideoDetail : ISmallVideo {
    var resId: String
    var resUrl: String
    var uid: Long
    var videoModuleType: Int
    var videoType: String
    var anchorHeader: String?
    var anchorName: String?
    var cover: String?
    var desc: String?
}
