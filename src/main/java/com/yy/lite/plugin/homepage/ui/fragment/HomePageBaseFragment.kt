/*
 * Base for home page tab fragments that work out whether they are selected by comparing their own
 * module uuid against a module view model shared by the host fragment. createFragment, via
 * initFragment, must store the module data before initView runs, because initView binds to the
 * host's SlideHomePageModuleViewModel and starts observing. Each emitted module data then drives
 * onPageSelected or onPageUnSelected, which update selectedLiveData. Selection also clears
 * collectionId in the host's SlideVideoViewModel.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.yy.appbase.livedata.OnlyForChangeLiveData
import com.yy.appbase.service.homepage.IHomePageViewFragment
import com.yy.base.logger.KLog
import com.yy.framework.core.ui.mvp.IMvpView
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.player.viewmodel.SlideHomePageModuleViewModel
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.ui.fragment.base.AbsInnerFragment
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

abstract class HomePageBaseFragment : AbsInnerFragment(), IHomePageViewFragment<HomePageBaseModuleData>,
        IMvpView {
    companion object {
        private const val TAG = "HomePageBaseFragment"
    }

    /**
     * Returns this same instance after filling it in, so the caller gets the configured fragment
     * back.
     */
    open fun initFragment(arg: Bundle?, tabIndex: Int, data: HomePageBaseModuleData?): Fragment? {
        KLog.d(TAG) { "createFragment $this" }
        arguments = arg
        this.tabIndex = tabIndex
        moduleData = data
        return this
    }

    override fun createFragment(arg: Bundle?, tabIndex: Int, data: HomePageBaseModuleData?): Fragment? {
        return initFragment(arg, tabIndex, data)
    }

    override fun initView() {
        bindViewModel()
    }

    /**
     * Its uuid is the key matched against the shared view model's current module.
     */
    var moduleData: HomePageBaseModuleData? = null

    var moduleViewModel: SlideHomePageModuleViewModel? = null
        private set

    /**
     * isSelected reads this, so a page reads as unselected until the first selection callback.
     */
    val selectedLiveData = OnlyForChangeLiveData<Boolean>()

    open fun onPageSelected() {
        KLog.i(TAG) { "onPageSelected $this,data=${moduleData?.uuid}" }
        selectedLiveData.value = true
        // Each selection clears collectionId in the host's shared SlideVideoViewModel.
        resetSlideVideo()
    }

    open fun resetSlideVideo() {
        this.getHostFragment()?.let {
            YYViewModelProviders.of(it).get(SlideVideoViewModel::class.java).collectionId.value = null
        }
    }

    open fun onPageUnSelected() {
        KLog.i(TAG) { "onPageUnSelected $this,data=${moduleData?.uuid}" }
        selectedLiveData.value = false
    }

    fun isSelected(): Boolean = selectedLiveData.value == true

    private fun bindViewModel() {
        // Without a host fragment, moduleViewModel stays null and no observer is added, so this
        // page never gets selection callbacks.
        this.getHostFragment()?.let {
            moduleViewModel = YYViewModelProviders.of(it).get(SlideHomePageModuleViewModel::class.java)
            observeModuleData()
        }
    }

    /**
     * 与SlideHomePageModuleViewModel建立关联，根据当前模块数据更新selected状态
     */
    open fun observeModuleData() {
        // An empty uuid never counts as a match, so if both uuids are "" the page is still marked
        // unselected.
        moduleViewModel?.moduleDataLiveData?.observe(this, Observer<HomePageBaseModuleData> { data ->
            if (!TextUtils.isEmpty(data.uuid) && data.uuid == moduleData?.uuid) {
                onPageSelected()
            } else {
                onPageUnSelected()
            }
        })
    }
}
