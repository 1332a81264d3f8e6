/*
 * Keeps the slide-paging state of a horizontal video page: the current page index as LiveData, a
 * flag that marks whether sliding is active, and one nullable callback that receives a position.
 */
package com.yy.lite.plugin.homepage.horizontal.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.livedata.OnlyForChangeLiveData
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel

class HorizontalSlideVideoViewModel (
    baseEnv: BaseEnv
) : YYViewModel(baseEnv) {

    companion object {
    }

    val pageIndexLiveData: MutableLiveData<Int> = OnlyForChangeLiveData<Int>()


    //滑动激活
    var slideActive = false
    //滑动回调
    private var slideCallback:((position:Int)->Unit) ?= null

    /**
     * Each call replaces the stored callback, and passing null clears it.
     */
    fun setOnSlideCallback(callback: ((position: Int) -> Unit)?) {
        slideCallback = callback
    }

}
