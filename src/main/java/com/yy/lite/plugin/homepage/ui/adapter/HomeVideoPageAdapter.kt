/*
 * A pager adapter that turns the module list held by a HorizontalModuleHolder into one page
 * fragment per module. Add, replace, remove and update calls go to that holder first, and the
 * adapter only notifies itself when the holder reports a change. Before item-level notifications,
 * cached fragments are rebound to their new modules. Selecting a page publishes that module to the
 * slide view model and moves the video preload controller to that position. Detaching from the
 * RecyclerView releases the preloads.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.logger.KLog
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.player.preload.VideoPreloadController
import com.yy.lite.plugin.homepage.player.viewmodel.SlideHomePageModuleViewModel
import com.yy.lite.plugin.homepage.source.FragmentNewStateAdapter
import com.yy.lite.plugin.homepage.ui.fragment.HomePageBaseFragment
import com.yy.lite.plugin.homepage.ui.viewmodel.HorizontalModuleViewModel
import com.yy.lite.plugin.homepage.ui.viewmodel.HorizontalModuleHolder
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

class HomeVideoPageAdapter(
    mFragmentManager: FragmentManager,
    mLifecycle: Lifecycle,
    private val viewModel: HorizontalModuleHolder,
    private val mSlideViewModel: SlideHomePageModuleViewModel,
    private val isHomePage: Boolean,
) : FragmentNewStateAdapter(mFragmentManager, mLifecycle), HorizontalModuleHolder {

    /**
     * Uses the fragment's child fragment manager and lifecycle, and takes both view models from
     * YYViewModelProviders for that fragment.
     */
    constructor(fragment: Fragment, isHomePage: Boolean) : this(
        fragment.childFragmentManager,
        fragment.lifecycle,
        YYViewModelProviders.of(fragment).get(HorizontalModuleViewModel::class.java),
        YYViewModelProviders.of(fragment).get(SlideHomePageModuleViewModel::class.java),
        isHomePage
    )

    /**
     * Read once at construction, and getModules returns this same reference, so the pager, the
     * preload controller and createFragment all index one list.
     */
    private val dataList = viewModel.getModules()

    /**
     * Built on first use with the same module list. The release on detach also builds it if it was
     * never used before.
     */
    private val mVideoPreloadController: VideoPreloadController by lazy {
        VideoPreloadController(getModules())
    }

    /**
     * Passed to every fragment made by createFragment, so it only affects fragments created after
     * setSavedState is called.
     */
    private var savedState: Bundle? = null
    override fun getModules(): ArrayList<HomePageBaseModuleData> {
        return dataList
    }

    fun setSavedState(savedState: Bundle?) {
        this.savedState = savedState
    }

    /**
     * Always returns true, whatever the holder reports. A changed list triggers a full refresh,
     * and a non-repeat update re-runs preloading from the furthest preloaded position. A repeat
     * update refreshes fragments even if nothing changed.
     */
    override fun updateModules(
        modules: List<HomePageBaseModuleData>?,
        repeat: Boolean
    ): Boolean {
        if (viewModel.updateModules(modules, repeat)) {
            notifyDataSetChanged()
            if (!repeat) {
                mVideoPreloadController.onUpdateSelectPosition(mVideoPreloadController.maxPreloadedPosition)
            }
        }
        if (repeat) {
            refreshFragments()
        }
        return true
    }

    /**
     * Cache keys are used directly as module indices, so item ids must equal positions; a key at or
     * past getModules().size (a page removed ahead of it) is left for the base class to drop.
     */
    private fun syncFragments() {
        val size = mFragments.size()
        for (i in 0 until size) {
            val key = mFragments.keyAt(i)
            // The page under the current selection keeps its fragment untouched. Every other
            // cached fragment is rebound, so after an insert at 1, the fragment cached under key 2
            // gets module 2, which was module 1 before.
            if (key != getItemId(selectedPosition) && key < getModules().size) {
                val fragment = mFragments.get(key) as? HomePageBaseFragment
                fragment?.let { mFrag ->
                    mFrag.moduleData = getModules()[key.toInt()]
                    mFrag.tabIndex = key.toInt()
                    mFrag.initView()
                }
            }
        }
    }

    override fun addModule(data: HomePageBaseModuleData, index: Int): Boolean {
        KLog.i("HomeVideoPageAdapter") { "insertData data=${data},position=${index}" }
        if (viewModel.addModule(data, index)) {
            KLog.i("HomeVideoPageAdapter") { "ensureFragment position=$index" }
            // Rebinding happens before the insert notification, so fragments are already correct
            // when the pager reacts.
            syncFragments()
            notifyItemInserted(index)
        }
        return true
    }

    override fun replaceModule(data: HomePageBaseModuleData, index: Int): Boolean {
        if (viewModel.replaceModule(data, index)) {
            syncFragments()
            notifyItemChanged(index)
        }
        return true
    }

    override fun removeModuleAt(index: Int): Boolean {
        if (viewModel.removeModuleAt(index)) {
            syncFragments()
            notifyItemRemoved(index)
        }
        return true
    }

    override fun getItemCount() = getModules().size

    /**
     * Not checked against the list size. An out-of-range position publishes nothing but is still
     * passed to the preload controller.
     */
    private var selectedPosition = 0
    fun updateSelected(position: Int) {
        KLog.i("HomeVideoPageAdapter") { "updateSelected position=$position" }
        selectedPosition = position
        val modules = getModules()
        // Only the module at the given position is written to the slide view model, both as data
        // and as its type.
        modules.forEachIndexed { index, homePageBaseModuleData ->
            if (index == position) {
                KLog.i("HomeVideoPageAdapter") {
                    "updateSelected index=${index},data=${homePageBaseModuleData.uuid},${homePageBaseModuleData.type}"
                }
                mSlideViewModel.moduleDataLiveData.value = homePageBaseModuleData
                mSlideViewModel.moduleIndexLiveData.value = homePageBaseModuleData.type
            }
        }

        mVideoPreloadController.onUpdateSelectPosition(position)
    }

    /**
     * Scans from the end, and the first match's lastIndexOf gives the last equal entry. For [a, b,
     * a] and a, the result is 2. A null or absent item gives -1.
     */
    fun indexOfData(data: HomePageBaseModuleData?): Int {
        if (null == data) {
            return -1
        }
        getModules().reversed().forEach {
            if (it == data) {
                return getModules().lastIndexOf(it)
            }
        }
        return -1
    }

    override fun createFragment(position: Int): Fragment {
        KLog.d("HomeVideoPageAdapter") { "createFragment position=$position" }
        // Position indexes the list directly, so it must be below getItemCount.
        val data = getModules()[position]
        return HomePageFragmentFactory.createFragment(
            savedState,
            position,
            data,
            isHomePage
        )
    }

    fun refreshItem(position: Int) {
        val count = getModules().size
        // Out-of-range positions, including negatives, are ignored.
        if (position >= 0 && count > position) {
            notifyItemChanged(position)
        }
    }

    fun releasePreload() {
        mVideoPreloadController.release()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        prepareAttach()
    }

    private fun prepareAttach() {
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        releasePreload()
    }


}
