/*
 * Holds observable state for sliding home-page modules: the module data, the selected module and
 * the module index, each in its own live data so views can observe them separately.
 */
package com.yy.lite.plugin.homepage.player.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.livedata.OnlyForChangeLiveData
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

class SlideHomePageModuleViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv) {

    val moduleDataLiveData: MutableLiveData<HomePageBaseModuleData> = OnlyForChangeLiveData()
    val moduleSelectLiveData: MutableLiveData<HomePageBaseModuleData> = OnlyForChangeLiveData()
    val moduleIndexLiveData: MutableLiveData<Int> = OnlyForChangeLiveData()
}
