/*
 * Keeps two LiveData tab values, where isTabChangeActive is true only while tabChangeLiveData
 * holds 1 or 2, so null or any other value counts as inactive.
 */
package com.yy.lite.plugin.homepage.ui.horizontal

import androidx.lifecycle.MutableLiveData

import com.yy.appbase.livedata.OnlyForChangeLiveData
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel

class HomeMultipleTabViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv) {
    val tabLiveData = MutableLiveData<Int>()
    val tabChangeLiveData: MutableLiveData<Int> = OnlyForChangeLiveData()


    fun isTabChangeActive(): Boolean {
        return tabChangeLiveData.value == 1 || tabChangeLiveData.value == 2
    }
}
