// Stand-in for the host app's com.yy.appbase.quiz.ILaughVideoController (the laugh-video overlay controller).
package com.yy.appbase.quiz

import android.view.View
import com.yy.appbase.service.share.VideoShareInfo

interface ILaughVideoController {
    var mShareVideoInfo: VideoShareInfo?
    var mLaughValueViewBottomHeight: Int
    fun getView(): View?
}
