/*
 * Adds a collection title to the home video page when the shown SmallVideoInfo belongs to a
 * collection. Whenever the video info is set or refreshed, the collection id is stored, the title
 * is shown and can be tapped to open that collection. The id is also written into the host
 * fragment's SlideVideoViewModel, but only while this page is selected. Views are looked up
 * through a per-fragment cache that is cleared when the view is destroyed.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.yy.base.logger.KLog
import com.yy.base.utils.StringUtils
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.statics.PageStatistics
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment

class HomeVideoCollectionFragment : HomeVideoFragment() {
    /**
     * Holds the collection id of the latest video passed to updateCollectionUI; while it is null,
     * nothing is written to the shared view model.
     */
    private var collectionId: Int? = null
    
    override fun initView() {
        super.initView()
        if (video != null) {
            // The title is only set up when the video is a SmallVideoInfo; other video types leave
            // the page unchanged.
            val currentVideo = video as? SmallVideoInfo
            if (currentVideo != null) {
                updateCollectionUI(currentVideo)
            }
        }
    }
    
    override fun updateVideoInfo(info: SmallVideoInfo) {
        super.updateVideoInfo(info)
        updateCollectionUI(info)
    }
    
    override fun resetSlideVideo() {
        // This does not call super; it only writes the collection id to the shared view model
        // again.
        checkSelectAndResetCollection()
    }
    
    @SuppressLint("SetTextI18n")
    private fun updateCollectionUI(info: SmallVideoInfo) {
        KLog.i("HomeVideoCollectionFragment") { "updateCollectionUI collectionName:${info.collectionName}, collectionId:${info.collectionId}" }
        PageStatistics.reportCollectionTitleShow()
        collectionId = info.collectionId
        // With an empty name the title keeps its current visibility and text, but the id is still
        // stored and published below.
        if (!StringUtils.isEmpty(info.collectionName)) {
            val tvCollectionTitle = getViewById(R.id.tv_collection_title) as TextView?
            if (tvCollectionTitle != null) {
                tvCollectionTitle.visibility = View.VISIBLE
                tvCollectionTitle.text = "# ${info.collectionName}"
                // The listener reads the field when tapped, so it uses the newest id; a null id
                // becomes -1, and a pid that is not numeric becomes null.
                tvCollectionTitle.setOnClickListener {
                    PageStatistics.reportCollectionTitleTap()
                    KLog.i("HomeVideoCollectionFragment") { "[updateCollectionUI] :not in home page , open page  mCollectionId: $collectionId" }
                    VideoCollectionFragment.jumpToCollection(collectionId ?: -1, viewModel?.videoView?.playInfo?.pid?.toLongOrNull(), pageFrom = "homepage")
                }
            }
        }
        checkSelectAndResetCollection()
    }
    
    private fun checkSelectAndResetCollection() {
        
        KLog.i("HomeVideoCollectionFragment") { "[checkSelectAndResetCollection] isSelect:${isSelected()}, collectionId:${collectionId}" }
        // Writing from an unselected page would overwrite the id set by the page that is on
        // screen.
        if (isSelected() && collectionId != null) {
            val parentFragment = getHostFragment()
            if (parentFragment != null) {
                KLog.i("HomeVideoCollectionFragment") { "[checkSelectAndResetCollection] do change collectionId:${collectionId}" }
                // The view model comes from the host fragment, so every page under that host
                // shares one collectionId value.
                val viewModel = YYViewModelProviders.of(parentFragment).get(SlideVideoViewModel::class.java)
                viewModel.collectionId.value = this.collectionId
            }
        }
    }

    //==============================view Cache==================================
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Null results are stored in the cache but are looked up again on the next call; before the
     * root view exists, null is returned and nothing is cached.
     */
    override fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops views from the destroyed layout being returned after the view
        // is created again.
        clearViewCache()
    }
}
