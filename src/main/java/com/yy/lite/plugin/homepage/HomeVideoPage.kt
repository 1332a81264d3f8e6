/*
 * Hosts the home feed as a fragment with a vertical ViewPager2 of video modules and wires it to a
 * presenter, shared view models and app services. Raw pager events go to
 * homeVideoPageChangeCallback, which passes them to viewPager2SlideDelegate; the delegate reports
 * back through the TickListener, which refreshes at the top, loads more at the bottom and handles
 * selection. Module lists arrive through updateData and single-item edits through slideController,
 * while playback reacts to the scroll state written into videoViewModel.playState. initView must
 * run setupViewPager before initData, so the adapter and view models exist before any observer or
 * presenter result touches them. Flags such as laughMode, isFirstLoad and yypConnected, plus
 * HomePageUriHandler.pendingPosition, carry state between these callbacks.
 */
package com.yy.lite.plugin.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.yy.appbase.service.ITeenagerModeService
import com.yy.appbase.service.IYYProtocolService
import com.yy.appbase.service.homepage.HomePageDataRequest
import com.yy.appbase.video.api.IVideoService
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.ResolutionUtils
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationListener
import com.yy.framework.core.ui.mvp.IMvpView
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.framework.core.ui.statusbar.SystemUI
import com.yy.lite.activity.proto.WatchVideoProto
import com.yy.lite.plugin.homepage.ad.HomeAdViewPool
import com.yy.lite.plugin.homepage.core.webactivity.IndexFloatController
import com.yy.lite.plugin.homepage.core.webactivity.WebActDataViewModel
import com.yy.lite.plugin.homepage.delegate.HomePageSlideGuideUI
import com.yy.lite.plugin.homepage.player.viewmodel.SlideHomePageModuleViewModel
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.reward.model.TaskRewardManager
import com.yy.lite.plugin.homepage.reward.model.TaskStatusChecker
import com.yy.lite.plugin.homepage.reward.view.TaskRewardController
import com.yy.lite.plugin.homepage.reward.view.TaskRewardView
import com.yy.lite.plugin.homepage.statics.HomepageEntryReporter
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import com.yy.lite.plugin.homepage.task.TaskEntranceTipDelegate
import com.yy.lite.plugin.homepage.ui.adapter.HomePageFragmentFactory
import com.yy.lite.plugin.homepage.ui.adapter.HomeVideoPageAdapter
import com.yy.lite.plugin.homepage.ui.fragment.base.AbsInnerFragment
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment
import com.yy.lite.plugin.homepage.ui.presenter.HomeVideoPresenter
import com.yy.lite.plugin.homepage.ui.viewmodel.AdPageStateHolder
import com.yy.lite.plugin.homepage.ui.widget.HomeVideoLoadingStateView
import com.yy.lite.plugin.homepage.utils.AlphaPageTransformer
import com.yy.lite.plugin.homepage.utils.IntervalGuard
import com.yy.lite.plugin.homepage.utils.TickListener
import com.yy.lite.plugin.homepage.utils.ViewPager2DataDelegate
import com.yy.lite.plugin.homepage.utils.ViewPager2SlideDelegate
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.data.HomePageViewPagerOpType
import com.yy.yylite.login.event.LoginNotifyId
import com.yy.yylite.login.event.LoginSuccessAuthEventArgs
import com.yy.yylite.login.event.LogoutAuthEventArgs
import com.yy.yylite.module.homepage.BaseEnvModel
import com.yy.yyprotocol.base.IEntClient

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeVideoPage : AbsInnerFragment(), NotificationListener, IMvpView {

    /**
     * Looked up in initView and made vertical in setupViewPager; it stays null if the layout lacks
     * the id.
     */
    var viewPager: ViewPager2? = null
    var adapter: HomeVideoPageAdapter? = null
    /**
     * Wraps the pager and adapter for refreshItem, insertItem and removeItem; it stays null when
     * setupViewPager finds no host fragment, and those calls then do nothing.
     */
    private var slideController: ViewPager2DataDelegate? = null

    var presenter: HomeVideoPresenter? = null
        private set

    /**
     * Nothing in this class assigns these two views; it only shows, hides or repositions them, so
     * each call is a no-op while they are null.
     */
    var actEntranceBar: View? = null
    var indexFloatBar: View? = null
    private var taskEntranceTipDelegate: TaskEntranceTipDelegate? = null

    var videoViewModel: SlideVideoViewModel? = null

    private var moduleViewModel: SlideHomePageModuleViewModel? = null

    /**
     * Makes doAfterYypConnected run once per fragment instance, even if the connection drops and
     * reaches STATE_READY again.
     */
    private var yypConnected = false
    /**
     * True while the module view model reports index 11; it hides the top views and the task
     * reward view.
     */
    private var laughMode = false

    /**
     * Receives every pager event, and updateData keeps its page count equal to the adapter's item
     * count so it can tell top and bottom settles apart.
     */
    val viewPager2SlideDelegate by lazy {
        ViewPager2SlideDelegate()
    }

    private var pageTag: String = ""
    private val homeVideoPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                KLog.d(TAG) { "onPageScrollStateChanged state: $state" }
                viewPager2SlideDelegate.onPageScrollStateChanged(state)
                // Writing each scroll state into playState lets playback observers start or stop
                // video as a slide begins or settles.
                videoViewModel?.playState?.value = state
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                KLog.d(TAG) { "onPageScrolled position: $position, positionOffset: $positionOffset" }
                viewPager2SlideDelegate.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                KLog.d(TAG) { "onPageSelected position: $position" }
                viewPager2SlideDelegate.onPageSelected(position)
            }
        }
    }

    /**
     * Starts true so the first selection after creation autoplays; updateData sets it again only
     * when autoScroll is true.
     */
    private var isFirstLoad = true
    private val viewPager2SlideDelegateCallback by lazy {
        object : TickListener {
            /**
             * A settle at the top triggers a full refresh and one at the bottom a load-more. Both do nothing
             * until the adapter exists.
             */
            override fun onTopScroll() {
                adapter?.let { refreshAllAuto() }
            }

            override fun onBottomScroll() {
                adapter?.let { loadMoreAuto() }
            }

            override fun onPageSelected(position: Int) {
                adapter?.updateSelected(position)
                // The first selection after a load forces autoplay. updateData with autoScroll sets the
                // flag back to true, so each auto-scrolled reload autoplays once.
                if (isFirstLoad) {
                    notifyAutoPlayVideo()
                    isFirstLoad = false
                }

                // Each selection re-runs the task reward check, so the task view follows the
                // current module index.
                updateTaskRewardView(videoViewModel)
            }

            override fun onItemExpose(position: Int) {

            }
        }
    }

    private fun notifyAutoPlayVideo() {
        KLog.i(TAG) { "notifyAutoPlayVideo" }
        // SCROLL_STATE_IDLE is the same value the scroll callback writes, so playback reacts as if
        // a scroll just settled.
        videoViewModel?.playState?.value = ViewPager2.SCROLL_STATE_IDLE
    }

    private fun loadMoreAuto() {
        KLog.d(TAG) { "loadMoreAuto" }
        // Load-more passes only false, while refreshAllAuto and the teenager-mode observer pass
        // true twice, and the retry callback passes a single true.
        presenter?.requestData(false)
    }

    private fun refreshAllAuto() {
        KLog.d(TAG) { "refreshAllAuto" }
        presenter?.requestData(true, true)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root the inflated layout's own layout_ attributes are not applied to its
        // root view.
        return inflater.inflate(R.layout.hp_layout_home_video_page, null)
    }

    /**
     * The loading indicator is shown before the presenter starts, and the presenter is attached
     * before start, so an early result already has a view to reach.
     */
    private fun initData() {
        showLoadingState()
        val presenter = HomeVideoPresenter(BaseEnvModel.getBaseEnv())
        presenter.attachView(this)
        presenter.start()
        this@HomeVideoPage.presenter = presenter
        // Two observers watch the same factory LiveData: one hands changes to
        // VideoViewFactoryObserver, the other rebinds every adapter item.
        HomePagePluginServiceManager.routerService.getService("/app/VideoService")?.let {
            (it as IVideoService).videoViewFactoryLiveData?.observe(this@HomeVideoPage, VideoViewFactoryObserver(this@HomeVideoPage, this@HomeVideoPage))
            it.videoViewFactoryLiveData?.observe(
                this@HomeVideoPage, {
                    adapter?.notifyDataSetChanged()
                }
            )
        }

        // Turning teenager mode on forces a refresh and hides the task view; turning it off only
        // restores the top views.
        HomePagePluginServiceManager.routerService.getService("/app/TeenagerModeService")?.let {
            (it as ITeenagerModeService).isTeenagerModeLiveData?.observe(
                this@HomeVideoPage, { isOpen ->
                    KLog.i(TAG) { "teenager mode changed, isOpen: $isOpen" }
                    updateTopViewsVisibility()
                    if (isOpen) {
                        this@HomeVideoPage.presenter?.requestData(true, true)
                        taskRewardView?.visibility = View.GONE
                    }
                }
            )

        }

        // Only the first STATE_READY seen while yypConnected is false triggers the follow-up
        // requests; other states are ignored.
        HomePagePluginServiceManager.routerService.getService("/app/YYProtocolService")
            ?.let {
                (it as IYYProtocolService).connectStateLiveData?.observe(
                    this@HomeVideoPage,
                    { state ->

                        if (state == IEntClient.SvcConnectState.STATE_READY && !yypConnected) {
                            doAfterYypConnected()
                            yypConnected = true
                        }

                    })
            }

        // Entrance observers are registered only when a host fragment exists, since the view model
        // is scoped to that host.
        this@HomeVideoPage.getHostFragment()?.let {

            YYViewModelProviders.of(it).get(WebActDataViewModel::class.java).mActEntrancesLiveData.observe(
                this@HomeVideoPage,
                { updateIndexFloatBarPosition() }
            )
            YYViewModelProviders.of(it).get(WebActDataViewModel::class.java).mActEntrancesLiveData.observe(this@HomeVideoPage, ActEntranceObserver(this@HomeVideoPage, this@HomeVideoPage))

        }
        IndexFloatController.mRefreshNotification.observe(this@HomeVideoPage, { updateTopViewsVisibility() })
        IndexFloatController.mRefreshNotification.observe(this@HomeVideoPage, IndexFloatObserver(this@HomeVideoPage))

        // Removed again in onDestroy; notify handles the login and logout payloads.
        NotificationCenter.getInstance().addListener(LoginNotifyId.AUTH, this)
        // Preloads a single ad view up front.
        HomeAdViewPool.preloadAdView(context, 1)


        taskEntranceTipDelegate = TaskEntranceTipDelegate(this).apply {
            start()
        }

        observeTaskReward()
    }


    /**
     * With any act entrances, the float bar is anchored to the parent's bottom-left; with none or
     * a null map, it sits at the right edge below the task reward view with a 15dp margin. Without
     * a host fragment the constraints stay as they were, yet requestLayout still runs.
     */
    fun updateIndexFloatBarPosition(){
        val layoutParams = indexFloatBar?.layoutParams as? ConstraintLayout.LayoutParams
        getHostFragment()?.let {
            val map = YYViewModelProviders.of(it).get(WebActDataViewModel::class.java).mActEntrancesLiveData.value
            if ((map?.size ?: 0) > 0){
                layoutParams?.rightToRight = ConstraintLayout.LayoutParams.UNSET
                layoutParams?.topToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams?.rightMargin = 0
                KLog.d(TAG) { "updateIndexFloatBarPosition with act entrances" }
                layoutParams?.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }else{
                layoutParams?.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams?.topToBottom = R.id.task_reward_view
                layoutParams?.rightMargin = ResolutionUtils.dip2Px(15f)
                KLog.d(TAG) { "updateIndexFloatBarPosition without act entrances" }
                layoutParams?.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams?.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
        }
        indexFloatBar?.requestLayout()
    }

    /**
     * Runs on the lifecycle scope's UI dispatcher, so the requests stop when the fragment's
     * lifecycle ends.
     */
    private fun doAfterYypConnected() {
        KLog.i(TAG) { "doAfterYypConnected" }
        mLifecycleScope.launch(CoroutinesTask.UI) {
            this@HomeVideoPage.getHostFragment()?.let {
                YYViewModelProviders.of(it).get(WebActDataViewModel::class.java).reqWebActInfo(0L)
            }
            IndexFloatController.requestIndexFloatData()
        }
    }


    override fun initView() {
        // Paired with detachHomePage in onDestroy.
        HomePageUriHandler.attachHomePage(this)

        viewPager = view?.findViewById(R.id.vp_home_video)

        // Pushes the top bar below the status bar; onResume may remove this margin again.
        adjustTopMargin(true)

        val ivSearch = view?.findViewById<ImageView>(R.id.hp_iv_top_search)
        ivSearch?.setOnClickListener(SearchClickListener)

        setupViewPager()

        // Retry shows the loading state again and asks the presenter for a refresh.
        view?.findViewById<HomeVideoLoadingStateView>(R.id.hp_video_loading_state_view)?.tryCallback = {
            showLoadingState()
            presenter?.requestData(true)
        }

        (view as? ViewGroup)?.let {
            HomePageSlideGuideUI(it,this).apply { showGuide() }
        }
        initData()
    }

    /**
     * Reassigning layoutParams makes the view relayout with the new top margin; only the top
     * margin changes.
     */
    private fun adjustTopMargin(adjust:Boolean){
        (view?.findViewById<RelativeLayout>(R.id.hp_rl_top_container)?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            val topMargin = if (adjust) SystemUI.getStatusBarHeight() else 0
            it.setMargins(it.leftMargin, topMargin, it.rightMargin, it.bottomMargin)
            view?.findViewById<RelativeLayout>(R.id.hp_rl_top_container)?.layoutParams = it
        }

    }

    /**
     * The view models come from the host fragment, so other fragments of that host see the same
     * instances. Nothing here runs without a host, which leaves adapter and slideController null.
     */
    private fun setupViewPager() {
        getHostFragment()?.let {
            moduleViewModel = YYViewModelProviders.of(it).get(SlideHomePageModuleViewModel::class.java)

            videoViewModel = YYViewModelProviders.of(it).get(SlideVideoViewModel::class.java)
            videoViewModel?.isHomePage = true
            videoViewModel?.pendingIndex = 2
            adapter = HomeVideoPageAdapter(it, true).apply {
                setSavedState(it.arguments)
            }


            // The adapter is set before the callback is registered and before
            // ViewPager2DataDelegate wraps it, so the delegate gets a non-null adapter.
            viewPager?.adapter = adapter


            viewPager?.orientation = ViewPager2.ORIENTATION_VERTICAL
            viewPager?.registerOnPageChangeCallback(homeVideoPageChangeCallback)

            slideController = ViewPager2DataDelegate(viewPager, adapter)

            videoViewModel?.videoAdapter = adapter
            viewPager2SlideDelegate.setListener(viewPager2SlideDelegateCallback)

            HomePageFragmentFactory.changeNotifier.observe(this@HomeVideoPage, {
                adapter?.notifyDataSetChanged()
            })
            // Ad-driven jumps are applied only when the target is below the item count;
            // out-of-range targets are dropped.
            AdPageStateHolder.adJumpToNextPosData.observe(this@HomeVideoPage, { next ->
                if (next < (adapter?.itemCount ?: 0)) {
                    viewPager?.setCurrentItem(next, true)
                }
            })
            AdPageStateHolder.stopVideoLiveData.observe(this@HomeVideoPage, {
                if (it == true) videoViewModel?.videoView?.stop()
            })
        }

        // Only operations tagged HOME_PAGE_TAG act on this pager. The callback gets 0 only after a
        // slide; with 4 items on page 3, SlideNext gives 4, which is not below 4, so nothing moves
        // and the callback is not called.
        HomePagePluginServiceManager.homePageService?.let {
            it.viewPagerOpServiceLiveData?.observe(this@HomeVideoPage, {
                if (it.pageTag != HOME_PAGE_TAG) return@observe
                when (it.opType) {
                    HomePageViewPagerOpType.SlideNext -> {
                        val pos = viewPager2SlideDelegate.getCurrentPosition() + 1
                        val size = this@HomeVideoPage.adapter?.itemCount ?: 0
                        if (size > 0 && pos >= 0 && size > pos) {
                            viewPager?.setCurrentItem(pos, true)
                            it.callback?.invoke(0)
                        }
                    }

                    HomePageViewPagerOpType.SlidePre -> {

                        val pos = viewPager2SlideDelegate.getCurrentPosition() - 1
                        val size = this@HomeVideoPage.adapter?.itemCount ?: 0
                        if (size > 0 && pos >= 0 && size > pos) {
                            viewPager?.setCurrentItem(pos, true)
                            it.callback?.invoke(0)
                        }
                    }
                    else -> {}
                }
            })
        }

        // Module index 11 turns laugh mode on and sets the service's dialog-intercept flag to
        // true; any other index clears both.
        moduleViewModel?.moduleIndexLiveData?.observe(this@HomeVideoPage,
            {
                setLaughModeUI(it == 11)
                (HomePagePluginServiceManager.homePageService?.isNeedInterceptByDialog)?.value = it == 11
            })
    }


    /**
     * Top views show unless laugh mode is on or teenager mode is exactly true; a missing service
     * or a null value still counts as show.
     */
    fun shouldShowTopViews() : Boolean{
        return if (laughMode) false
        else
            (HomePagePluginServiceManager.routerService.getService("/app/TeenagerModeService") as ITeenagerModeService?)
                ?.isTeenagerModeLiveData?.value != true
    }

    private fun setLaughModeUI(laugh: Boolean) {
        KLog.i(TAG) { "setLaughModeUI laugh: $laugh" }
        laughMode = laugh
        updateTopViewsVisibility()
    }

    /**
     * Refreshing the page here only cancels the presenter's pending load.
     */
    fun refreshPage() {
        presenter?.cancelLoadData()
    }

    /**
     * The float bar position is recomputed only on the visible branch, since a hidden bar needs no
     * constraints.
     */
    private fun updateTopViewsVisibility() {
        if (shouldShowTopViews()) {
            view?.findViewById<RelativeLayout>(R.id.hp_rl_top_container)?.visibility = View.VISIBLE
            actEntranceBar?.visibility = View.VISIBLE
            indexFloatBar?.visibility = View.VISIBLE
            updateIndexFloatBarPosition()
        } else {
            view?.findViewById<RelativeLayout>(R.id.hp_rl_top_container)?.visibility = View.GONE
            actEntranceBar?.visibility = View.GONE
            indexFloatBar?.visibility = View.GONE
        }
    }

    /**
     * Looked up on each access, so it is null before the view exists or after it is destroyed.
     */
    val taskRewardView: TaskRewardView?
        get() = view?.findViewById<TaskRewardView>(R.id.task_reward_view)

    /**
     * A positive y means the page already starts below the screen's top edge, so the status-bar
     * margin from initView is dropped; a y of 0 leaves it in place.
     */
    override fun onResume() {
        super.onResume()
        view?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            KLog.i(TAG) { "onResume location: ${location[0]}, ${location[1]}" }
            if(location[1]> 0){
                adjustTopMargin(false)

            }
        }

        HomepageTabReporter.reportTabResumed(1)

    }

    /**
     * A refresh releases preloaded items before the new modules replace the old ones. An empty
     * result shows the error state, and anything else hides the indicator.
     */
    fun updateData(moduleData: List<HomePageBaseModuleData>?, isRefresh: Boolean, autoScroll: Boolean) {

        if (isRefresh)
            adapter?.releasePreload()
        adapter?.updateModules(moduleData, isRefresh)
        viewPager2SlideDelegate.setPageCount(adapter?.itemCount ?: 0)

        if ((this.adapter?.itemCount ?: 0) <= 0) {
            showEmpty()
        } else
            hideLoadingState()

        // Setting the adapter again rebinds the pager, and isFirstLoad makes the next selection
        // autoplay.
        if (autoScroll) {
            isFirstLoad = true
            viewPager?.adapter = this.adapter
            viewPager?.setPageTransformer(AlphaPageTransformer())
        }

        // Runs after every update, so a position pushed while the list was too short is retried
        // once more items arrive.
        checkAndGotoPushPosition()
    }

    /**
     * pendingPosition -1 means nothing is pending. With pending 5 and 3 items, nothing moves and 5
     * stays pending; with 6 items the pager jumps to 5 without animation and the value is cleared.
     */
    private fun checkAndGotoPushPosition() {
        val size = this.adapter?.itemCount ?: 0
        val currentIndex: Int = HomePageUriHandler.pendingPosition
        KLog.i(TAG) { "checkAndGotoPushPosition index: $currentIndex, size: $size" }
        if (currentIndex >= 0 && size > currentIndex) {
            viewPager?.setCurrentItem(currentIndex, false)
            HomePageUriHandler.pendingPosition = -1
        }
    }

    fun refreshItem(request: HomePageDataRequest) {
        slideController?.replaceData(request)
    }

    fun insertItem(request: HomePageDataRequest) {
        slideController?.insertData(request)
    }

    fun removeItem(request: HomePageDataRequest) {
        slideController?.removeData(request)
    }

    /**
     * With an empty adapter the position is saved for checkAndGotoPushPosition; with items, an
     * out-of-range position is ignored and not saved. For example, 7 with 4 items does nothing.
     */
    fun gotoPosition(position: Int) {
        val size = adapter?.itemCount ?: 0
        if (size <= 0) {
            HomePageUriHandler.pendingPosition = position
        } else {
            if (position >= 0 && size > position)
                viewPager?.setCurrentItem(position, false)
        }
    }

    /**
     * Undoes the page registration and the login listener added in initView and initData.
     */
    override fun onDestroy() {
        super.onDestroy()

        HomePageUriHandler.detachHomePage()

        NotificationCenter.getInstance().removeListener(LoginNotifyId.AUTH, this)

    }

    private fun showLoadingState() {
        view?.findViewById<HomeVideoLoadingStateView>(R.id.hp_video_loading_state_view)?.visibility = View.VISIBLE
        view?.findViewById<HomeVideoLoadingStateView>(R.id.hp_video_loading_state_view)?.showLoading()
    }

    /**
     * The empty state reuses the view's error display.
     */
    fun showEmpty() {
        view?.findViewById<HomeVideoLoadingStateView>(R.id.hp_video_loading_state_view)?.visibility = View.VISIBLE
        view?.findViewById<HomeVideoLoadingStateView>(R.id.hp_video_loading_state_view)?.showError()
    }

    private fun hideLoadingState() {
        view?.findViewById<HomeVideoLoadingStateView>(R.id.hp_video_loading_state_view)?.visibility = View.GONE
    }


    /**
     * A reward is requested only after a login success, when IntervalGuard does not report a fast
     * request and TaskRewardController.nowTimes is above zero.
     */
    private fun checkGetTaskReward(loginSuccess: Boolean) {
        KLog.d(TAG) { "checkGetTaskReward" }
        KLog.d(TAG) { "checkGetTaskReward check interval" }
        if (loginSuccess) {
            if (!IntervalGuard.isFastRequest()) {
                if (TaskRewardController.nowTimes > 0) {
                    TaskRewardController.requestReward(true)
                }
            }
        }
    }

    /**
     * After login, reward checking depends on the page being visible, but float data is always
     * requested. Logout handling runs in GlobalScope, which is not tied to this fragment's
     * lifecycle.
     */
    override fun notify(notification: Notification) {
        if (notification.payload is LoginSuccessAuthEventArgs) {
            if (TaskRewardController.pageVisible) {
                checkGetTaskReward(true)
            }
            IndexFloatController.requestIndexFloatData()
        }

        if (notification.payload is LogoutAuthEventArgs) {
            GlobalScope.launch {
                TaskRewardController.handleLogout()
            }
        }
    }

    private fun updateTaskRewardView(videoViewModel: SlideVideoViewModel?) {
        // This acts only on the home page. At module index 11 the task view is hidden; at
        // other indexes a status check is made instead.
        if (videoViewModel?.isHomePage == true) {
            if (shouldHideTaskRewardView()) {
                taskRewardView?.visibility = View.GONE
            } else {
                TaskRewardManager.checkTaskStatus(TaskStatusCallback(this))
            }
        }
    }

    /**
     * The task view shows only when watchSeconds is 1 and top views are allowed. The entry
     * exposure is reported only on a change from GONE to visible, so repeated updates do not
     * report twice.
     */
    private fun observeTaskReward() {
        TaskRewardManager.getRewardInfoLiveData()?.observe(this, {
            KLog.i(TAG) { "reward info changed: $it" }
            val taskView = taskRewardView
            if (taskView != null) {
                if (it != null && (it.watchSeconds) == 1 && shouldShowTopViews()) {
                    if (taskView.visibility == View.GONE) {
                        HomepageEntryReporter.reportEntryShow("1")
                    }
                    taskView.visibility = View.VISIBLE
                } else {
                    taskView.visibility = View.GONE
                }
            }

        })
    }


    /**
     * A null module index compares unequal to 11, so the task view is not hidden then.
     */
    private fun shouldHideTaskRewardView(): Boolean {
        return moduleViewModel?.moduleIndexLiveData?.value.also {
            KLog.i(TAG) { "isShowTaskRewardView moduleIndex: $it" }
        } == 11
    }

    companion object {
        private const val TAG = "HomeVideoPage"
        /**
         * The tag that viewPagerOpServiceLiveData operations must carry to act on this pager.
         */
        private const val HOME_PAGE_TAG = "HomePage"
    }

}
