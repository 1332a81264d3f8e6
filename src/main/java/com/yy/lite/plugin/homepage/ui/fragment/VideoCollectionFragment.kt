/*
 * Shows one video collection page. jumpToCollection packs the collection id, a last-seen video id,
 * optional collection info and the caller's source into a bundle and navigates here. onCreateView
 * builds the VideoCollectionView, and initData copies those arguments into the
 * VideoCollectionViewModel before binding the view to it. Leaving the page reports statistics,
 * with an extra tap report when the source is homepage, and the status bar text is dark only while
 * the page is resumed.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.base.logger.KLog
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.framework.core.ui.statusbar.StatusBarManager
import com.yy.infrastructure.fragment.BaseMvvmFragment
import com.yy.infrastructure.fragment.EmptyMvpPresenter
import com.yy.lite.plugin.homepage.HomeNavigator
import com.yy.lite.plugin.homepage.bean.VideoCollectionInfo
import com.yy.lite.plugin.homepage.statics.PageStatistics
import com.yy.lite.plugin.homepage.ui.viewmodel.VideoCollectionViewModel
import com.yy.lite.plugin.homepage.ui.widget.VideoCollectionView
import com.yy.yylite.annotation.LaunchMode
import com.yy.yylite.annotation.PresenterAttach
import com.yy.yylite.baseapi.util.hideKeyboard

@LaunchMode(mode = 1)
@PresenterAttach(presenter = EmptyMvpPresenter::class)
class VideoCollectionFragment : BaseMvvmFragment() {

    /**
     * Created on first use in initData and scoped to this fragment.
     */
    private val mCollectionViewModel by lazy {
        YYViewModelProviders.of(this).get(VideoCollectionViewModel::class.java)
    }

    /**
     * Stays -1 when no collectionId argument was passed; it is also sent in the tap reports.
     */
    private var collectionId: Int = -1
    private var pageFrom: String = ""


    /**
     * initData runs before the view is returned, so the view model already holds the arguments
     * when the view is bound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val videoCollectionView = VideoCollectionView(context)
        initData(videoCollectionView)
        return videoCollectionView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.hideKeyboard()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Reports the show event with the view model's id, which initData set equal to
        // collectionId.
        PageStatistics.reportCollectionShow(mCollectionViewModel.collectionId.toString(),"2",VideoCollectionView.mCollectionAbRule)
        if (pageFrom == "homepage") {
            PageStatistics.reportCollectionTap(collectionId.toString(),VideoCollectionView.mCollectionAbRule)
        }
    }

    private fun initData(videoCollectionView: VideoCollectionView) {
        // Each missing value falls back to a default: -1 for both ids, an empty source, and no
        // collection info, in which case updateCollectionInfo is not called.
        collectionId = arguments?.getInt("collectionId", -1) ?: -1
        var haveSeenVideoId = arguments?.getLong("haveSeenVideoId", -1) ?: -1
        pageFrom = arguments?.getString("pageFrom") ?: ""
        var collectionInfo: VideoCollectionInfo? = arguments?.getParcelable("collectionInfo")
        mCollectionViewModel.collectionId = collectionId
        // The last-seen video id becomes the view model's cursor, or -1 when the caller gave none.
        mCollectionViewModel.cursor = haveSeenVideoId
        collectionInfo?.let { mCollectionViewModel.updateCollectionInfo(it) }
        videoCollectionView.bind(this, mCollectionViewModel)
        // The back button finishes the page itself and sends only the tap report, not the show
        // event that onBackPressed sends.
        videoCollectionView.setOnBackButtonClickListener {
            finish()
            if (pageFrom == "homepage") {
                PageStatistics.reportCollectionTap(collectionId.toString(),VideoCollectionView.mCollectionAbRule)
            }
        }
    }

    companion object {
        @JvmStatic fun jumpToCollection(collectionId: Int, haveSeenVideoId: Long? = null,
                                        collectionInfo: VideoCollectionInfo? = null,
                                        pageFrom: String? = null) {
            KLog.d("VideoCollectionFragment") { "[jumpToCollectionFragment] : collectionId: $collectionId, haveSeenVideoId: $haveSeenVideoId" }
            val bundle = Bundle()
            bundle.putInt("collectionId", collectionId)
            // A null haveSeenVideoId is stored as -1, the same default initData reads back.
            bundle.putLong("haveSeenVideoId", haveSeenVideoId ?: -1)
            collectionInfo?.let { bundle.putParcelable("collectionInfo", it) }
            pageFrom?.let { bundle.putString("pageFrom", it)}
            HomeNavigator.navigateTo(VideoCollectionFragment::class, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, which switches the status text back to white when the page is left.
        activity?.let { StatusBarManager.toBlackStatusText(it) }
    }

    override fun onPause() {
        super.onPause()
        activity?.let { StatusBarManager.toWhiteStatusText(it) }
    }

    protected fun initView() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
