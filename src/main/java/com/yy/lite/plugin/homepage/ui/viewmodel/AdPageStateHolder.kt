/*
 * Singleton holding ad page state shared across the process: lazily created LiveData for a jump
 * position, a stop-video flag and page selection, plus a logged small-to-big switch flag.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yy.base.logger.KLog

object AdPageStateHolder {

    val adJumpToNextPosData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * 是否是小大广告的切换
     */
    private var smallToBig = true
    var isSmallToBig : Boolean
        get() = smallToBig
        set(value) {
            // Each assignment is logged before it is stored.
            KLog.d("tag_draw_ad") { "set isSmallToBig = $value" }
            smallToBig = value
        }


    val stopVideoLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val isAdPageSelected: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

}
