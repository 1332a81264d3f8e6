/*
 * Shows a full-screen, vertically paged video feed whose data source is chosen from the "from"
 * launch argument, with a make-money variant that can hold the page open on back. Data is
 * requested through the presenter, which calls back into updateDataList, refreshItem, insertItem
 * and removeItem; these drive HomeVideoPageAdapter, ViewPager2DataDelegate and the slide
 * delegate's page count. ViewPager2 page events pass through ViewPager2SlideDelegate, whose
 * TickListener updates the selected item, feeds the make-money controller and asks for the next
 * page at the bottom. Outside callers move the pager through HomePageViewPagerOpRequest events
 * filtered by this page's pageTag. Works handed over by launch() sit in a companion list until
 * takePendingWorks() drains them.
 */
package com.yy.lite.plugin.homepage

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.appbase.ui.widget.status.VideoLoadingView
import com.yy.appbase.video.api.IVideoService
import com.yy.base.logger.KLog
import com.yy.base.utils.StringUtils
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.framework.core.ui.statusbar.StatusBarManager
import com.yy.infrastructure.fragment.ExtraFragment
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.comment.VideoCommentDelegate
import com.yy.lite.plugin.homepage.delegate.CollectionUpDownSlideGuideUI
import com.yy.lite.plugin.homepage.makemoney.task.MoneyTaskManager
import com.yy.lite.plugin.homepage.makemoney.task.TaskHelper
import com.yy.lite.plugin.homepage.makemoney.ui.detail.MakeMoneyDetailPresenter
import com.yy.lite.plugin.homepage.player.viewmodel.SlideHomePageModuleViewModel
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.task.MakeMoneyTipManager
import com.yy.lite.plugin.homepage.ui.adapter.HomeVideoPageAdapter
import com.yy.lite.plugin.homepage.ui.adapter.HomePageFragmentFactory
import com.yy.lite.plugin.homepage.ui.presenter.HomeVideoDetailPagePresenter
import com.yy.lite.plugin.homepage.ui.viewmodel.DetailCollectionVideoDataViewModel
import com.yy.lite.plugin.homepage.ui.viewmodel.DetailPersonalVideoDataViewModel
import com.yy.lite.plugin.homepage.ui.viewmodel.HomeVideoDetailMakeMoneyViewModel
import com.yy.lite.plugin.homepage.ui.viewmodel.HomeVideoDetailRecommendViewModel
import com.yy.lite.plugin.homepage.ui.viewmodel.HomeVideoDetailSearchViewModel
import com.yy.lite.plugin.homepage.ui.viewmodel.PagedDataSource
import com.yy.lite.plugin.homepage.utils.TickListener
import com.yy.lite.plugin.homepage.utils.ViewPager2DataDelegate
import com.yy.lite.plugin.homepage.utils.ViewPager2SlideDelegate
import com.yy.lite.plugin.homepage.utils.runOnMainThread
import com.yy.yylite.annotation.LaunchMode
import com.yy.yylite.annotation.PresenterAttach
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.data.HomePageViewPagerOpRequest
import com.yy.yylite.baseapi.data.HomePageViewPagerOpType
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * Fragment host for the detail video pager; the presenter named in PresenterAttach is reached
 * through presenter, and this class implements HomePageView for it.
 */
@LaunchMode(2)
@PresenterAttach(HomeVideoDetailPagePresenter::class)
class HomeVideoDetailPage : ExtraFragment<HomeVideoDetailPagePresenter, HomePageView>(), HomePageView {

    /**
     * Rebinds only the item at the slide delegate's current position when
     * HomePageFragmentFactory.changeNotifier emits, posting to the main thread so the adapter is
     * touched there.
     */
    inner class AdapterRefreshObserver : Observer<Unit> {
        override fun onChanged(unit: Unit) {
            runOnMainThread {
                pageAdapter?.refreshItem(viewPager2SlideDelegate.getCurrentPosition())
            }
        }
    }

    /**
     * Created in setupPager and shared with videoViewModel.videoAdapter and pagerController; stays
     * null until initView runs.
     */
    private var pageAdapter: HomeVideoPageAdapter? = null
    /**
     * One of five view model types, picked in setupDataViewModel by fromSource; getViewModel hands
     * it to the presenter.
     */
    private var dataViewModel: PagedDataSource<SmallVideoAnchorWork, *, *>? = null

    private var videoViewModel: SlideVideoViewModel? = null
    private var moduleViewModel: SlideHomePageModuleViewModel? = null

    /**
     * Raw "from" argument, read once in setupDataViewModel; it selects the data source, enables
     * comment mode when it is "12", and is parsed to an int for pendingIndex and the back-button
     * progress callback.
     */
    private var fromSource: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.hp_layout_home_video_detail_page, container, false)
    }

    /**
     * Applies presenter insert, replace and remove requests to the pager and adapter together.
     */
    private var pagerController: ViewPager2DataDelegate? = null

    // 赚钱模式控制器
    private var makeMoneyController: MakeMoneyDetailPresenter? = null

    /**
     * The order matters: videoViewModel must exist before setupDataViewModel, which hands it to
     * the make-money controller, and before setupPager, which sets its videoAdapter;
     * presenter.initPage runs only after the data view model has been chosen.
     */
    override fun initView() {
        videoViewModel = YYViewModelProviders.of(this).get(SlideVideoViewModel::class.java)
        videoViewModel?.pendingPushId = arguments?.getString("pushId")
        moduleViewModel = YYViewModelProviders.of(this).get(SlideHomePageModuleViewModel::class.java)
        setupDataViewModel()
        setupPager()

        // The video service may be absent; then no video view is set up, and the pager still works
        // for data.
        val videoService =
            HomePagePluginServiceManager.instance.routerService.getService("/app/VideoService") as IVideoService?
        videoService?.videoViewFactoryLiveData?.observe(this, Observer {
            // Each time the factory LiveData emits, a new main video view is built with the bottom
            // bar height as an offset and passed to videoViewModel.
            videoViewModel?.setupVideoView(
                it.createMainVideoView(
                    this.context ?: throw NullPointerException(),
                    this,
                    resources.getDimensionPixelOffset(R.dimen.main_bottom_bar_height)
                )
            )
        })

        // 设置Loading View的Loading颜色
        view?.findViewById<VideoLoadingView>(R.id.hp_detail_loading_view)?.apply {
            mLoadingColor = Color.parseColor("#B3FFFFFF")
        }

        // 设置返回回调
        view?.findViewById<ImageView>(R.id.hp_iv_back)?.apply {
            setOnClickListener {
                // Before leaving, the progress callback receives the parsed source and the pushId,
                // or "" when none was passed; onBackPressed may still keep the page open in
                // make-money mode.
                var pushId: String = arguments?.getString("pushId") ?: ""
                videoViewModel?.onProgressCallback?.invoke(StringUtils.safeParseInt(fromSource), pushId)
                onBackPressed()
            }
        }
        // 搜索入口，隐藏
        view?.findViewById<ImageView>(R.id.hp_iv_top_search)?.apply { visibility = View.GONE }

        view?.findViewById<TextView>(R.id.hp_tv_show_comment)?.apply {
            setOnClickListener {
                // In comment mode the same text view opens comment input; otherwise it fires the
                // view model's completion callback.
                if (isCommentPageMode()) {
                    VideoCommentDelegate().showCommentInput(this@HomeVideoDetailPage)
                } else {
                    videoViewModel?.onCompleteCallback?.invoke()
                }
            }
        }

        // Runs after the pager and data view model exist, so initPage can reach both through the
        // view.
        presenter.initPage(arguments)

        val homeService = HomePagePluginServiceManager.instance.homePageService
        homeService?.let {
            // Switches the bottom container between two colors each time the margin flag changes;
            // nothing is observed when homePageService is null.
            it.isVideoMarginBottomLiveData()?.observe(this@HomeVideoDetailPage, Observer { enable ->
                // 更新底部容器背景
                view?.findViewById<LinearLayout>(R.id.hp_ll_bottom)?.apply {
                    setBackgroundColor(
                        if (enable) this@HomeVideoDetailPage.resources.getColor(R.color.hp_detail_bottom_video_margin_bg_color)
                        else this@HomeVideoDetailPage.resources.getColor(R.color.hp_detail_bottom_bg_color)
                    )
                }
            })
        }

        // The first request is made only when the data view model holds no items; then the loading
        // view stays visible until updateDataList hides it.
        if (dataViewModel?.getItems().isNullOrEmpty()) {
            firstRefreshData()
            showLoading(true)
        }
    }

    private fun showLoading(show: Boolean) {
        view?.findViewById<VideoLoadingView>(R.id.hp_detail_loading_view)
            ?.apply { visibility = if (show) View.VISIBLE else View.GONE }
    }

    /**
     * Wires the adapter, vertical orientation, page-change callback and slide listener, then
     * subscribes to item refreshes and external pager commands.
     */
    private fun setupPager() {
        pageAdapter = HomeVideoPageAdapter(this, false).also { adapter ->
            adapter.setSavedState(arguments)
            view?.findViewById<ViewPager2>(R.id.vp_home_video_detail)?.adapter = adapter

            videoViewModel?.videoAdapter = adapter

            view?.findViewById<ViewPager2>(R.id.vp_home_video_detail)?.orientation =
                ViewPager2.ORIENTATION_VERTICAL
            // The lookup may return null if the view is not created yet; the delegate is still
            // built with that value.
            pagerController = ViewPager2DataDelegate(
                view?.findViewById<ViewPager2>(R.id.vp_home_video_detail),
                adapter
            )
            // 翻页监听设置
            view?.findViewById<ViewPager2>(R.id.vp_home_video_detail)
                ?.registerOnPageChangeCallback(homeVideoPageChangeCallback)
            // 位置更新回调，更新当前的位置，和是否循环到最后进行分页加载
            viewPager2SlideDelegate.setListener(viewPager2SlideDelegateCallback)
        }

        // 数据变化时刷新当前页
        HomePageFragmentFactory.changeNotifier.observe(this, AdapterRefreshObserver())

        HomePagePluginServiceManager.instance.homePageService?.let {
            // Requests carry a pageTag; each launch() gives a fresh tag, so only the page the
            // request was aimed at reacts, and a default-tagged page reacts only to
            // "HomePageDetail".
            it.viewPagerOpServiceLiveData?.observe(this, Observer<HomePageViewPagerOpRequest> { opReq ->
                if (opReq.pageTag != pageTag) return@Observer // tag not match do nothing
                when (opReq.opType) {
                    HomePageViewPagerOpType.SlidePre -> {
                        // Example: at position 0, nextPosition is -1 and the request is ignored;
                        // with 5 items at position 3 the pager animates to 2.
                        val nextPosition = viewPager2SlideDelegate.getCurrentPosition() - 1
                        val pageCount = pageAdapter?.itemCount ?: 0
                        KLog.i("HomeVideoDetailPage") { "nextPosition=$nextPosition,itemCount=$pageCount" }
                        // The callback with 0 is sent only when the move happens; a request out of
                        // range gets no callback at all.
                        if (pageCount > 0 && nextPosition >= 0 && pageCount > nextPosition) {
                            view?.findViewById<ViewPager2>(R.id.vp_home_video_detail)
                                ?.setCurrentItem(nextPosition, true)// 上一页，fake 滑动，带动画
                            opReq.callback?.invoke(0)
                        }
                    }
                    HomePageViewPagerOpType.SlideNext -> {
                        // Example: with 5 items at position 4, nextPosition is 5, not below
                        // itemCount, so nothing moves and no callback is sent.
                        val nextPosition = viewPager2SlideDelegate.getCurrentPosition() + 1
                        val pageCount = pageAdapter?.itemCount ?: 0
                        KLog.i("HomeVideoDetailPage") { "nextPosition=$nextPosition,itemCount=$pageCount" }
                        if (pageCount > 0 && nextPosition >= 0 && pageCount > nextPosition) {
                            view?.findViewById<ViewPager2>(R.id.vp_home_video_detail)
                                ?.setCurrentItem(nextPosition, true)// 下一页，fake 滑动，带动画
                            opReq.callback?.invoke(0)
                        }
                    }
                    HomePageViewPagerOpType.ScrollEnable -> {
                        // data must be a Boolean; any other type or null leaves user scrolling
                        // unchanged.
                        val canScroll = opReq.data as? Boolean
                        if (canScroll != null) {
                            KLog.i("HomeVideoDetailPage") { "[homeVideoPager2] change scroll enable ,canScroll=$canScroll" }
                            view?.findViewById<ViewPager2>(R.id.vp_home_video_detail)
                                ?.isUserInputEnabled = canScroll // 设置vp2是否可以滑动
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }
            })
        }
    }

    /**
     * Also read later by the pager command observer; stays "HomePageDetail" when the page was
     * opened without a pageTag argument.
     */
    private var pageTag: String = "HomePageDetail"
    private fun setupDataViewModel() {
        // Called before the pager is set up and before initPage, so the source decides everything
        // that follows.
        fromSource = arguments?.getString("from") ?: ""

        pageTag = arguments?.getString("pageTag") ?: "HomePageDetail"
        // pendingIndex reuses the same parsed source value that the back button reports.
        videoViewModel?.pendingIndex = StringUtils.safeParseInt(fromSource)

        // Source "12" (comment mode), an empty source and any unlisted value all fall to the
        // recommend view model.
        when (fromSource) {
            "1", "3" -> dataViewModel = YYViewModelProviders.of(this).get(DetailPersonalVideoDataViewModel::class.java)
            "10" -> {
                dataViewModel = YYViewModelProviders.of(this).get(DetailCollectionVideoDataViewModel::class.java)
                // The collection slide guide needs the root view as a ViewGroup; when the view is
                // missing or of another type no guide is shown.
                val rootView = this@HomeVideoDetailPage.view as? ViewGroup
                if (rootView != null) {
                    CollectionUpDownSlideGuideUI(rootView, this@HomeVideoDetailPage).showGuide()
                }
            }
            "11" -> {
                // Existing money tasks are finished before the make-money view model and
                // controller are created for this entry.
                MoneyTaskManager.finishAllTasks()
                dataViewModel = YYViewModelProviders.of(this).get(HomeVideoDetailMakeMoneyViewModel::class.java)
                // The lambda is the controller's exit action: it routes to a tab through the URI
                // service only when TaskHelper reports the video tab, then always finishes this
                // page.
                makeMoneyController = MakeMoneyDetailPresenter(this, getCoroutineScope(), {
                    if (TaskHelper.isInVideoTab()) {
                        val yyUriService = HomePagePluginServiceManager.instance.routerService.getYYUriService()
                        yyUriService?.handleUriString("yylitemobile://HomePage/GotoTabId?tabId=1")
                    }
                    finish()
                }, videoViewModel).apply {
                    setupViews()
                }
                // Recorded after the controller's views are set up, once per entry with source
                // "11".
                MakeMoneyTipManager.recordMoneyModeEnterTime()
            }
            "4", "5" -> dataViewModel = YYViewModelProviders.of(this).get(HomeVideoDetailSearchViewModel::class.java)
            else -> dataViewModel = YYViewModelProviders.of(this).get(HomeVideoDetailRecommendViewModel::class.java)
        }
    }

    /**
     * Comment detail opens only after the enter animation; a missing commentID is logged and
     * nothing opens.
     */
    override fun onEnterAnimationEnd() {
        super.onEnterAnimationEnd()
        if (isCommentPageMode()) {
            val commentID = arguments?.getString("commentID")
            if (commentID != null) {
                VideoCommentDelegate().showCommentDetail(commentID)
            } else {
                KLog.w("ve_message") { "HomePageDetail get commentID null null null " }
            }
        }
    }

    override fun onBackPressed() {
        // When the exit-reward dialog is shown, back is consumed and the page stays open. This
        // also covers the back-button click, which calls this method.
        if (makeMoneyController?.showExitRewardDialog() == true)
            return // 拦截返回键
        super.onBackPressed()
    }

    /**
     * Called by the presenter for both first load and later pages; isRefresh tells the adapter
     * whether to replace or append.
     */
    override fun updateDataList(moduleDataList: List<HomePageBaseModuleData>?, isRefresh: Boolean) {
        pageAdapter?.updateModules(moduleDataList, isRefresh)
        showLoading(false)
        // The slide delegate needs the new count to tell when the last page is reached and the
        // next page should be loaded.
        viewPager2SlideDelegate.setPageCount(pageAdapter?.itemCount ?: 0)
    }

    /**
     * Jumps without animation; with 3 items, tabIndex 3 or -1 is ignored.
     */
    override fun setTabIndex(tabIndex: Int) {
        val pageCount = pageAdapter?.itemCount ?: 0
        if (pageCount > 0 && tabIndex >= 0 && pageCount > tabIndex) {
            view?.findViewById<ViewPager2>(R.id.vp_home_video_detail)?.setCurrentItem(tabIndex, false)
        }
    }

    override fun getViewModel(): PagedDataSource<SmallVideoAnchorWork, *, *>? {
        return dataViewModel
    }

    /**
     * requestData(false) asks the presenter for the next page, whose result comes back through
     * updateDataList.
     */
    private fun loadMoreAuto() {
        KLog.d("HomeVideoDetailPage") { "loadMoreAuto" }
        presenter?.requestData(false)
    }

    private fun refreshAllAuto() {
        KLog.d("HomeVideoDetailPage") { "refreshAllAuto" }
    }

    /**
     * True until the first onPageSelected from the slide delegate, which then forces one idle play
     * state.
     */
    private var pendingFirstSelect = true

    private fun firstRefreshData() {
        KLog.i("HomeVideoDetailPage") { "firstRefreshData" }
        presenter?.requestData(true)
    }

    /**
     * The lifecycle scope is also the one handed to the make-money controller, so its work is tied
     * to this fragment's lifecycle.
     */
    override fun getCoroutineScope(): CoroutineScope {
        return this.lifecycleScope
    }

    override fun refreshItem(homePageDataRequest: HomePageDataRequest) {
        pagerController?.replaceData(homePageDataRequest)
    }

    override fun insertItem(homePageDataRequest: HomePageDataRequest) {
        // Passes the pager's current scroll-enable flag, or true when the pager is not found, so
        // an insert keeps that setting.
        pagerController?.insertDataKeepInput(
            homePageDataRequest,
            view?.findViewById<ViewPager2>(R.id.vp_home_video_detail)?.isUserInputEnabled ?: true
        )
    }

    override fun removeItem(homePageDataRequest: HomePageDataRequest) {
        pagerController?.removeData(homePageDataRequest)
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    /**
     * Comment mode depends only on the "from" argument being "12".
     */
    private fun isCommentPageMode(): Boolean {
        return fromSource == "12"
    }

    /**
     * viewpage change callback
     * vp2 page change event
     * vp2 move state change event
     */
    private val viewPager2SlideDelegate by lazy { ViewPager2SlideDelegate() }

    /**
     * Passes every ViewPager2 event on to the slide delegate; only scroll-state changes also go to
     * videoViewModel.playState.
     */
    private val homeVideoPageChangeCallback: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                KLog.d("HomeVideoDetailPage") { "onPageScrollStateChanged,state=$state" }
                viewPager2SlideDelegate.onPageScrollStateChanged(state)
                // playState receives the raw ViewPager2 scroll state (idle, dragging or settling)
                // for the player to react to.
                videoViewModel?.playState?.value = state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                KLog.d("HomeVideoDetailPage") { "onPageScrolled position=$position,positionOffset=$positionOffset" }
                viewPager2SlideDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                KLog.d("HomeVideoDetailPage") { "onPageSelected,position=$position" }
                viewPager2SlideDelegate.onPageSelected(position)
            }
        }
    }

    /**
     * vp2 slide position change callback
     *
     */
    private val viewPager2SlideDelegateCallback: TickListener by lazy {
        object :
            TickListener {
            override fun onItemExpose(position: Int) {
            }

            /**
             * Receives positions after the slide delegate has processed ViewPager2's selection.
             */
            override fun onPageSelected(currentPos: Int) {
                // 更新适配器的选中item
                pageAdapter?.updateSelected(currentPos)
                // 首次选中时强制触发一次空闲状态
                if (pendingFirstSelect) {
                    // playState is otherwise set only from scroll-state changes, which the first
                    // selection may not produce, so the player is given an idle state here once.
                    videoViewModel?.playState?.value = ViewPager2.SCROLL_STATE_IDLE
                    pendingFirstSelect = false
                }
                // The make-money controller is told of each selection; it is null outside source
                // "11".
                makeMoneyController?.onPageSelected(currentPos)
            }

            override fun onTopScroll() {
                pageAdapter?.let {
                    refreshAllAuto()
                }
            }

            override fun onBottomScroll() {
                // 加载更多
                pageAdapter?.let {
                    // At the bottom of the list, the next page is requested with requestData(false).
                    // The first load uses requestData(true).
                    loadMoreAuto()
                }
            }
        }
    }

    /**
     * Always returns true after applying the dark style, and does nothing else when the fragment
     * has no activity.
     */
    override fun handleStatusBar(statusBarBg: View?): Boolean {
        activity?.let {
            StatusBarManager.toDarkStyle(mStatusBarBg, it)
        }
        return true
    }

    /**
     * Preload resources are released and the make-money controller is paused after the base
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放播放资源
        pageAdapter?.releasePreload()
        // Only works queued for this page and not yet taken are dropped; a later launch()'s works
        // stay for its own page.
        if (pendingPageTag == arguments?.getString("pageTag")) pendingWorks.clear()
        makeMoneyController?.onPause()
    }

    companion object {
        /**
         * Shared by every instance of the page, so a new launch() replaces the works queued by the
         * previous one.
         */
        private val pendingWorks = ArrayList<SmallVideoAnchorWork>()
        /** The pageTag of the launch whose works pendingWorks holds. */
        private var pendingPageTag: String? = null

        /**
         * Builds the arguments, queues pending works under the new page's tag and navigates; the
         * extras can override "from" and "pageTag".
         */
        fun launch(from: String, pending: ArrayList<SmallVideoAnchorWork>? = null, extras: HashMap<String, String>? = null) {
            val bundle = Bundle()
            bundle.putString("from", from)
            // A random UUID makes each launched page's tag unique, which both the pager command
            // filter and the onDestroy cleanup depend on.
            bundle.putString("pageTag", "HomeVideoDetailPage_" + UUID.randomUUID())
            extras?.let {
                // The extra entries are written after "from" and "pageTag", so an entry with
                // either key replaces that value.
                for (entry in it.entries) {
                    bundle.putString(entry.key, entry.value)
                }
            }
            // The old list is cleared even when pending is null, so an earlier launch's works are
            // never given to this page.
            pendingWorks.clear()
            pending?.let { pendingWorks.addAll(it) }
            // Read back from the bundle so that a pageTag given in extras is the one recorded.
            pendingPageTag = bundle.getString("pageTag")
            HomeNavigator.navigateTo(
                HomeVideoDetailPage::class, bundle, HomeNavigator.createNavOptions()
            )
        }

        /**
         * Returns a copy and empties the shared list, so a second call before the next launch()
         * gets an empty list.
         */
        fun takePendingWorks(): ArrayList<SmallVideoAnchorWork> {
            val list = ArrayList<SmallVideoAnchorWork>()
            list.addAll(pendingWorks)
            pendingWorks.clear()
            return list
        }
    }
}
