/*
 * Feeds one horizontal module's videos to a pager. updateData() replaces the whole list, and
 * createFragment() builds each page from the current list plus the saved Bundle. updateSelected()
 * turns a pager position into the selected module on the shared SlideHomePageModuleViewModel.
 * Fragment caching and placement come from FragmentNewStateAdapter.
 */
package com.yy.lite.plugin.homepage.horizontal

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.player.viewmodel.SlideHomePageModuleViewModel
import com.yy.lite.plugin.homepage.source.FragmentNewStateAdapter
import com.yy.lite.plugin.homepage.ui.adapter.HomeVideoFragmentFactory
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

/**
 * Pager adapter of one horizontal module: one video fragment per item, built by
 * HomeVideoFragmentFactory. The selected item is published through moduleSelectLiveData.
 */
class HorizontalSlideAdapter(
    fragment: Fragment,
    private val mSlideViewModel: SlideHomePageModuleViewModel,
    private val isHomePage: Boolean
) : FragmentNewStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

    private val dataList = ArrayList<HomePageBaseModuleData>()

    /**
     * Passed to every fragment created after it is set, so it has to be set before the pages are
     * built.
     */
    private var savedState: Bundle? = null

    fun setSavedState(savedState: Bundle?) {
        this.savedState = savedState
    }

    /**
     * Item ids are positions, so pages already shown keep their fragments and only the new ones
     * are created.
     */
    fun updateData(list: List<HomePageBaseModuleData>) {
        KLog.i("HorizontalSlideAdapter") { "updateData size=${list.size}" }
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun updateSelected(position: Int) {
        KLog.i("HorizontalSlideAdapter") { "updateSelected position=$position" }
        // An out-of-range position leaves the selected module unchanged.
        dataList.getOrNull(position)?.let {
            // Assigning value rather than posting means this must run on the main thread, and
            // observers see the change at once.
            mSlideViewModel.moduleSelectLiveData.value = it
        }
    }

    override fun getItemCount() = dataList.size

    override fun createFragment(position: Int): Fragment {
        KLog.d("HorizontalSlideAdapter") { "createFragment position=$position" }
        return HomeVideoFragmentFactory.createFragment(savedState, position, dataList[position], isHomePage)
    }
}
