/*
 * Shows a collection's videos in a pull-to-refresh grid driven by a VideoCollectionViewModel.
 * Calling bind stores the view model and runs initViews, which first builds the adapter and grid
 * shape from the experiment value. It then wires item clicks, the back button, and refresh and
 * load-more gestures to the view model. Finally it observes load states and collection info and
 * starts the first refresh. Because mAdapter is only assigned during bind, bind must run before
 * anything else touches the adapter. Statistics are reported on attach, back, item clicks and sort
 * taps, all tagged with the shared experiment value.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.yy.appbase.ui.widget.BaseCommonAdapter
import com.yy.appbase.ui.widget.BaseRecyclerViewAdapter
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.utils.ScreenUtils
import com.yy.base.utils.ToastUtils
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.VideoCollectionInfo
import com.yy.lite.plugin.homepage.bean.VideoCollectionItemInfo
import com.yy.lite.plugin.homepage.statics.PageStatistics
import com.yy.lite.plugin.homepage.ui.adapter.CollectionPageHorizontalAdapter
import com.yy.lite.plugin.homepage.ui.adapter.CollectionPageVerticalAdapter
import com.yy.lite.plugin.homepage.ui.adapter.GridItemDecoration
import com.yy.lite.plugin.homepage.ui.viewmodel.VideoCollectionViewModel
import com.yy.yylite.plugin.apis.AbTestApi
import kotlinx.android.synthetic.main.hp_layout_video_collection_fragment.view.*

class VideoCollectionView(context: Context?) : YYLinearLayout(context) {

    private var viewModel: VideoCollectionViewModel? = null
    private var backButtonClickListener: ((View) -> Unit)? = null
    // Column count used by the layout manager and span lookup: 1 when the experiment hits,
    // otherwise 3.
    private var spanCount: Int = 3
    // Assigned only in updateUIAccordingToAbTest, so reading it before bind throws
    // UninitializedPropertyAccessException.
    private lateinit var mAdapter: BaseCommonAdapter<VideoCollectionItemInfo>

    init {
        orientation = LinearLayout.VERTICAL
        // Inflates with attachToRoot true, so the synthetic view accessors resolve against this
        // layout's own children.
        LayoutInflater.from(this.context).inflate(R.layout.hp_layout_video_collection_fragment, this, true)
    }

    private fun initViews(hostFragment: Fragment) {
        // Must run before the next line, because it is what assigns mAdapter.
        updateUIAccordingToAbTest()
        mAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseRecyclerViewAdapter<*>, v: View, position: Int, itemPosition: Long) {
                gotoVideoDetailPage(position)
            }
        })

        hp_collection_finish.setOnClickListener {
            // A missing collection id is reported as "-1".
            val cid = (viewModel?.collectionId ?: "-1").toString()
            PageStatistics.reportCollectionShow(cid, "1", mCollectionAbRule)
            backButtonClickListener?.invoke(it)
        }

        collection_rv.setAdapter(mAdapter)
        collection_refresh_layout.setOnRefreshListener { refreshLayout: RefreshLayout? ->
            KLog.d("VideoCollectionView") { "[requestDataSortBy] : auto load" }
            // Hides the status layout before each pull-to-refresh asks the view model for fresh
            // data.
            collection_status_layout?.visibility = View.GONE
            viewModel?.refresh()
        }
        collection_refresh_layout.setOnLoadmoreListener { refreshLayout: RefreshLayout? ->
            viewModel?.loadMore()
        }
        observeViewModel(hostFragment)
    }

    private fun gotoVideoDetailPage(position: Int) {
        // Positions outside the adapter data are ignored rather than throwing.
        mAdapter.data.getOrNull(position)?.let { item ->
            val extendInfo = HashMap<String, String>()
            extendInfo["collectionId"] = (viewModel?.collectionId ?: "-1").toString()
            // The offset is the view model's dataSize, or 0 without a view model.
            extendInfo["offset"] = (viewModel?.dataSize ?: 0).toString()
            extendInfo["sortBy"] = (viewModel?.sort ?: 0).toString()
            extendInfo["defaultResId"] = item.resId.toString()
            extendInfo["hasMore"] = if (viewModel?.hasMore == true) "1" else "0"
            // The detail page receives every loaded video, and defaultResId marks which one was
            // tapped.
            val smallVideos = ArrayList(mAdapter.data.map {
                it.smallVideoAnchorWork
            })
            KLog.i("VideoCollectionView") { "onItemClick : ${extendInfo}  count : ${smallVideos.size}" }
            HomeVideoDetailPage.launch("10", smallVideos, extendInfo)
            val cid = (viewModel?.collectionId ?: "-1")
            PageStatistics.reportPageTabShow(cid.toString(), mCollectionAbRule, reportSelectedType)
        }
    }

    // Maps the header's selected sort type to a report value: 1 and 2 pass through, and anything
    // else, including null, becomes "3".
    private val reportSelectedType: String
        get() {
            val selectType = collection_header?.getCurrentSelectedType()
            return when (selectType) {
                1 -> "1"
                2 -> "2"
                else -> "3"
            }
        }

    // Builds the adapter from the view model's current items and cursor. A hit gives one column
    // with the vertical adapter and spaced decoration, with collection_space hidden. Otherwise it
    // uses three columns with the horizontal adapter and default decoration, with collection_space
    // shown.
    private fun updateUIAccordingToAbTest() {
        KLog.d("VideoCollectionView") { "[updateUIAccordingToAbTest] : hitAbRule : $isAbRuleHit" }
        val items = viewModel?.items ?: listOf()
        val cursor = viewModel?.cursor
        if (isAbRuleHit) {
            spanCount = 1
            mAdapter = CollectionPageVerticalAdapter(items, cursor)
            collection_rv?.addItemDecoration(GridItemDecoration(gridSpacing, true))
            collection_space?.visibility = View.GONE
        } else {
            spanCount = 3
            mAdapter = CollectionPageHorizontalAdapter(items, cursor)
            collection_rv?.addItemDecoration(GridItemDecoration())
            collection_space?.visibility = View.VISIBLE
        }
        // The tap is reported only when the cursor is not -1, including when it is null.
        if (cursor != -1L) {
            PageStatistics.reportPageTap(mCid, mCollectionAbRule)
        }

        collection_rv?.layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With data, each cell takes one span. Without data, the single status item
                    // takes the full row, for example all 3 spans in the grid layout.
                    return if (collection_rv.haveData()) {
                        1
                    } else {
                        spanCount
                    }
                }

            }
        }
    }

    // With no view model this yields the string "null", unlike the "-1" fallback used elsewhere.
    private val mCid: String
        get() = viewModel?.collectionId.toString()

    private fun observeViewModel(owner: LifecycleOwner) {
        // State codes are 1 for empty, -1 for error, 2 for no more data and 0 for ignored. Any
        // other value skips the when branches but still finishes refresh and load-more.
        viewModel?.loadStateObservable?.observe(owner, Observer<Int> {
            when (it) {
                1 -> showEmptyStatus()
                -1 -> showNetworkErrorIfEmpty()
                2 -> showNoMoreToast()
                // state 0 leaves the refresh layout untouched
                0 -> return@Observer
            }
            // The same observer serves both refresh and load-more, so both are finished
            // immediately with zero delay.
            collection_refresh_layout.finishRefresh(0)
            collection_refresh_layout.finishLoadmore(0)
        })
        viewModel?.collectionInfoLiveData?.observe(owner, Observer<VideoCollectionInfo?> {
            collection_header?.bindCollection(it)
        })
        // Header callbacks re-request collection info on retry and map the sort buttons to 1
        // hottest, 2 newest and 3 overall, reporting each tap.
        collection_header?.setOnClickListener(object : SlideGuideAdapter() {
            override fun onRetry() {
                viewModel?.requestCollectionInfo()
            }

            override fun onSortHottest() {
                requestDataSortBy(1)
                PageStatistics.reportPageTabTap(mCid, mCollectionAbRule, "1")
            }

            override fun onSortNewest() {
                requestDataSortBy(2)
                PageStatistics.reportPageTabTap(mCid, mCollectionAbRule, "2")
            }

            override fun onSortOverall() {
                requestDataSortBy(3)
                PageStatistics.reportPageTabTap(mCid, mCollectionAbRule, "3")
            }
        })
        // Selecting button 3 matches the sort of 3 set below, before autoRefresh triggers the
        // refresh listener and thus viewModel.refresh.
        collection_header?.setCurrentSelectedBtn(3)
        // Info is fetched only when the live data holds no value yet.
        if (viewModel?.collectionInfoLiveData?.value == null) {
            viewModel?.requestCollectionInfo()
        }
        viewModel?.sort = 3
        collection_refresh_layout.autoRefresh()
    }

    // The sort is set before refresh so that the reload uses the new order.
    private fun requestDataSortBy(sort: Int) {
        viewModel?.sort = sort
        viewModel?.refresh()
    }

    private fun showNoMoreToast() {
        ToastUtils.showToast(RuntimeContext.sApplicationContext, "哦豁，已经到底啦~", 1)
    }

    private fun showNetworkErrorIfEmpty() {
        if (!collection_rv.haveData()) {
            collection_rv.showNetWorkErrorStatus()
        }
    }

    // When data is already shown, state 1 only redraws the adapter instead of showing the empty
    // view.
    private fun showEmptyStatus() {
        if (!collection_rv.haveData()) {
            collection_rv.showEmptyStatus()
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends any refresh or load-more animation that is still running when the view leaves the
        // window.
        collection_refresh_layout.finishRefresh()
        collection_refresh_layout.finishLoadmore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Nothing is reported until a view model with a collection id is bound.
        val cid = viewModel?.collectionId ?: return
        PageStatistics.reportPageShow(cid.toString(), mCollectionAbRule)
    }

    // The public entry point, which must be called before the view is used.
    fun bind(hostFragment: Fragment, viewModel: VideoCollectionViewModel) {
        this.viewModel = viewModel
        initViews(hostFragment)
    }

    fun setOnBackButtonClickListener(onClick: (View) -> Unit) {
        backButtonClickListener = onClick
    }

    companion object {
        /**
         * Converts 15dp to pixels once, when the companion object is initialized.
         */
        private val gridSpacing: Int = ScreenUtils.getInstance().dip2px(15)

        private var experimentKey = "yylite_android_collection_item_style"

        /**
         * Read once per process from AbTestApi with the experiment key, then reused for the layout
         * choice and every statistics call.
         */
        val mCollectionAbRule: String by lazy {
            HomePagePluginServiceManager.pluginApis.get(AbTestApi::class.java).getExperimentValue(
                    experimentKey)
        }

        /**初始时查看能否命中配置实验*/
        private val isAbRuleHit: Boolean
            get() = "1" == mCollectionAbRule
    }
}
