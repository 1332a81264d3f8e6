/*
 * Hosts the home screen's two top tabs, a money-making tab and a hot-video tab, in a ViewPager2
 * with a sliding tab strip; it opens on the video tab with swiping disabled and the strip hidden.
 * On first attach it binds to its host fragment, forwarding lifecycle events to onResume, onPause
 * and onDestroy and registering view models, observers, a network listener and a deep-link
 * listener. Tab titles and the default tab come from a server request, made on the first PREPARING
 * play state or on a network change while swiping is still off. A delayed coroutine may then show
 * a money-entry dialog while the video bottom tab is selected.
 */
package com.yy.lite.plugin.homepage

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.yy.appbase.service.IMainBottomBarService
import com.yy.appbase.service.IMainTabItem
import com.yy.appbase.service.ISecretPermissionStrategyService
import com.yy.appbase.service.homepage.IBackPressInterceptor
import com.yy.appbase.ui.widget.tab.ViewPager2SlidingTabStrip
import com.yy.appbase.video.VideoPlayState
import com.yy.appbase.video.api.IVideoView
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.network.NetworkChangeListener
import com.yy.base.utils.network.NetworkUtils
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.framework.core.ui.statusbar.SystemUI
import com.yy.lite.plugin.homepage.core.httpservice.HomePageHttpService
import com.yy.lite.plugin.homepage.makemoney.task.MoneyTaskManager
import com.yy.lite.plugin.homepage.makemoney.ui.dialog.MakeMoneyEntranceDialog
import com.yy.lite.plugin.homepage.makemoney.ui.tab.MakeMoneyTabFragment
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.source.FragmentNewStateAdapter
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import com.yy.lite.plugin.homepage.task.MakeMoneyTipManager
import com.yy.lite.plugin.homepage.ui.fragment.base.AbsInnerFragment
import com.yy.lite.plugin.homepage.ui.horizontal.HomeMultipleTabViewModel
import com.yy.lite.plugin.homepage.ui.widget.HomePageSlidingTabStrip
import com.yy.lite.plugin.homepage.utils.TouchInterceptParentHelper
import com.yy.yylite.baseapi.util.getHostFragment
import com.yy.yylite.baseapi.util.setMargin
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Acts as a back-press interceptor that never consumes the press, and as a network listener that
 * can trigger the tab request.
 */
class HomePage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), IBackPressInterceptor, NetworkChangeListener {

    /**
     * Taken from the host fragment in initView, so it stays null until the first attach; the guide
     * coroutine gives up when it is null.
     */
    var mViewModel: HomePageViewModel? = null
    private var tabAdapter: HomeTabAdapter? = null
    private var multipleTabViewModel: HomeMultipleTabViewModel? = null
    /**
     * Set only by the network path in onChange; the play-state path is guarded by prepareHandled
     * instead.
     */
    private var tabDataRequested = false //是否已经请求过tab数据
    /**
     * Starts false and is set to true only when the server tab list contains id "2"; no shown code
     * resets it. It gates swiping, strip visibility, tab-order reporting and acceptance of
     * non-forced deep links.
     */
    private var userInputEnabled = false //是否可以滑动切换头部tab
    /**
     * Makes the PREPARING play state trigger requestTabData at most once.
     */
    private var prepareHandled = false

    /**
     * Holds the pending 15-second guide coroutine so that pause, a bottom-tab switch or a failed
     * eligibility check can cancel it.
     */
    private var makeMoneyGuideJob: Job? = null //赚钱引导弹窗job

    /**
     * Position 0 is the money tab (tab id 2) and position 1 is the video tab (tab id 1). Index 1
     * is hard-coded as the default page in several places, and requestTabData overwrites the
     * titles in place.
     */
    private val tabList = listOf(
            TabInfo(MakeMoneyTabFragment::class.java, "赚钱", 2),
            TabInfo(HomeVideoPage::class.java, "热门", 1))

    init {
        inflate(context, R.layout.hp_home_multiple_tab_fragment, this)
    }

    /**
     * Optional external listener; the pager callback forwards every select, scroll-state and
     * scroll event to it after updating the view model.
     */
    var mHorizontalScrollCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Each new video view emitted by SlideVideoViewModel gets its play-state LiveData observed
     * with the fragment as owner.
     */
    private class VideoViewObserver(private val fragment: Fragment, private val page: HomePage) : Observer<IVideoView?> {
        override fun onChanged(videoView: IVideoView?) {
            observeVideoPlayState(videoView)
        }

        private fun observeVideoPlayState(videoView: IVideoView?) {
            videoView?.mPlayStateLiveData?.observe(fragment, Observer<VideoPlayState> {
                onPlayStateChanged(it)
            })
        }

        private fun onPlayStateChanged(state: VideoPlayState?) {
            // The first PREPARING state starts the tab request; later PREPARING states are ignored
            // because of the flag.
            if (state == VideoPlayState.PREPARING && !page.prepareHandled) {
                page.requestTabData()
                page.prepareHandled = true
            }
        }
    }

    /**
     * Looks up the tab strip on every change and forwards the red-dot position and visibility to
     * it.
     */
    private class RedCountObserver(private val fragment: Fragment, private val homePage: HomePage) : Observer<HomeRedCount> {
        override fun onChanged(redCount: HomeRedCount) {
            KLog.i("HomePage") { "observer red count change to update , pos=${redCount.pos}, isVisible=${redCount.isVisible}" }
            homePage.findViewById<HomePageSlidingTabStrip>(R.id.hp_home_tab)?.showRedCount(redCount.pos, redCount.isVisible)
        }
    }

    private class TeenagerModeObserver(private val homePage: HomePage) : Observer<Boolean> {
        override fun onChanged(isTeenager: Boolean) {
            onTeenagerModeChanged(isTeenager)
        }

        /**
         * In teenager mode, swiping is disabled and the pager is forced to the video page. Leaving
         * that mode restores swiping from userInputEnabled.
         */
        private fun onTeenagerModeChanged(isTeenager: Boolean) {
            homePage.findViewById<HomePageSlidingTabStrip>(R.id.hp_home_tab)?.apply {
                if (isTeenager) {
                    // Runs on the UI dispatcher after a 50 ms delay.
                    GlobalScope.launch(CoroutinesTask.UI) {
                        delay(50)
                        homePage.findViewById<ViewPager2>(R.id.hp_home_tab_viewpager)?.apply {
                            isUserInputEnabled = false
                            setCurrentItem(1, false)
                        }
                    }
                } else {
                    homePage.findViewById<ViewPager2>(R.id.hp_home_tab_viewpager)?.isUserInputEnabled = homePage.userInputEnabled
                }

                // The strip is shown only when teenager mode is off and the server has enabled
                // swiping.
                this.visibility = if (isTeenager) GONE else if (homePage.userInputEnabled) VISIBLE else GONE
            }
        }
    }

    /**
     * Builds a fresh fragment by reflection for each position, so every tab class needs a
     * no-argument constructor; titles are read live from tabList, so renamed titles appear after
     * notifyDataSetChanged.
     */
    inner class HomeTabAdapter(fragment: Fragment) : FragmentNewStateAdapter(fragment.childFragmentManager, fragment.lifecycle), ViewPager2SlidingTabStrip.PagerTitleProvider {
        override fun createFragment(position: Int): Fragment = tabList[position].tabClass.newInstance()
        override fun getItemCount(): Int = tabList.size
        override fun getPageTitle(position: Int): CharSequence = tabList[position].title
    }

    /**
     * The title is var because server data may rename it; tabId is the key used by deep links, the
     * view model and the reporters.
     */
    class TabInfo(val tabClass: Class<out AbsInnerFragment>, var title: CharSequence, val tabId: Int)

    private var firstAttach = true
    /**
     * The guard makes repeated attach/detach cycles run initView only once, so observers and
     * listeners are not registered twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (firstAttach) {
            firstAttach = false
            initView()
        }
    }

    private fun initView() {
        // If no host fragment is found, this whole block is skipped, leaving tabAdapter and
        // mViewModel null and the pager with no adapter.
        getHostFragment(this)?.apply {
            //配置主态二级tab类型ViewModel
            multipleTabViewModel = YYViewModelProviders.of(this).get(HomeMultipleTabViewModel::class.java)
            //初始化viewpager2适配器
            tabAdapter = HomeTabAdapter(this)

            //homepage生命周期和fragment生命周期保持一致
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> this@HomePage.onResume()
                        Lifecycle.Event.ON_PAUSE -> this@HomePage.onPause()
                        Lifecycle.Event.ON_DESTROY -> {
                            this@HomePage.onDestroy()
                            // The observer removes itself on ON_DESTROY after onDestroy has
                            // unregistered the network and URI listeners.
                            lifecycle.removeObserver(this)
                        }
                        else -> {

                        }
                    }
                }
            })

            //红点数量设置
            val model = YYViewModelProviders.of(this).get(HomePageViewModel::class.java)
            model.mHomeRedCountData.observe(this, RedCountObserver(this, this@HomePage))
            mViewModel = model

            //初始赚钱任务管理器
            MoneyTaskManager
        }

        //配置页面展示
        findViewById<ViewPager2>(R.id.hp_home_tab_viewpager)?.apply {
            adapter = tabAdapter
            // Swiping stays off until requestTabData sees tab id "2".
            isUserInputEnabled = false
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Publishes the tab id, not the position; for example, selecting position 0
                    // sets the value to 2.
                    multipleTabViewModel?.tabLiveData?.value = tabList[position].tabId
                    mHorizontalScrollCallback?.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    multipleTabViewModel?.tabChangeLiveData?.value = state
                    mHorizontalScrollCallback?.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    mHorizontalScrollCallback?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            })

        }
        //配置主态二级tab
        findViewById<HomePageSlidingTabStrip>(R.id.hp_home_tab)?.apply {
            //顶部预留状态栏高度
            setTopContainerMargin(true)
            //使用渐变模式
            setUseFadeEffect(true)
            //使能渐变
            setFadeEnabled(true)
            //下划线颜色
            setUnderlineColor(Color.WHITE)
            //绑定viewpager
            setViewPager(this@HomePage.findViewById<ViewPager2>(R.id.hp_home_tab_viewpager))
            // Hidden until the server enables swiping; see requestTabData and the teenager
            // observer.
            this.visibility = View.GONE

            //处理tab标签点击事件
            setOnTabClickListener(object: ViewPager2SlidingTabStrip.OnTabClickListener {
                override fun onClick(position: Int, tabId: Int) {
                    // Guards the index before reporting the tab id of the clicked position.
                    if (position in 0 until tabList.size) {
                        HomepageTabReporter.instance.reportTabSelected(tabList[position].tabId)
                    }
                }
            })
        }

        //默认显示热门页面
        findViewById<ViewPager2>(R.id.hp_home_tab_viewpager)?.setCurrentItem(1, false)

        // Runs after the pager and strip are configured, because the observers and the initial
        // deep link switch pages through the pager.
        setupObservers()
        initUriHandling()
        MakeMoneyTipManager.initConfigs()
    }

    /**
     * Maps a tab id to its pager position, returning null instead of -1: id 2 gives 0, id 1 gives
     * 1, and id 5 gives null.
     */
    private fun findTabPosition(tabId: Int): Int? = tabList.indexOfFirst { tabId == it.tabId }.takeIf { it >= 0 }

    private fun handleDeepLink(uri: Uri) {
        KLog.d("HomePage")  { "[registerUriHandler] onChange uri:$uri" }
        val segments = uri.pathSegments
        // A link is acted on only if it has a path and swiping is enabled or the link is forced.
        // Every other case, including an unknown tab id, ends at the video page below.
        if (!segments.isNullOrEmpty() && (userInputEnabled || uri.isForceJump())) {
            when(segments.first()) {
                //跳转串：赚钱模式
                DeepLink.JumpToMoneyMode.path -> {
                    findTabPosition(2)?.let {
                        findViewById<ViewPager2>(R.id.hp_home_tab_viewpager)?.setCurrentItem(it, false)
                        return
                    }
                }
                //跳转串：指定解析配置的某个tab id
                DeepLink.GotoTabId.path -> {
                    uri.getTabId()?.let {
                        findTabPosition(it)?.let { pos ->
                            findViewById<ViewPager2>(R.id.hp_home_tab_viewpager)?.setCurrentItem(pos, false)
                            return
                        }
                    }
                }
            }
        }
        // Fallback reached by any link not handled above, whose branches return early.
        findViewById<ViewPager2>(R.id.hp_home_tab_viewpager)?.setCurrentItem(1, false)
    }

    private fun initUriHandling() {
        //处理页面接收到的uri初始状态
        HomePagePluginServiceManager.instance.routerService.getYYUriService()?.uriLiveData?.value?.apply {
            // Only a pending URI whose text contains "HomePage" is handled at startup; later URIs
            // arrive through the listener.
            if (toString().contains("HomePage")) {
                handleDeepLink(this)
            }
        }
        //处理页面接收到的uri监听信息
        HomePageUriHandler.addListener(mHomePageUriHandleListener)
    }

    private fun setupObservers() {
        // The listener is removed in onDestroy.
        NetworkUtils.addNetworkChangeListener(this)

        getHostFragment(this)?.apply {
            //处理视频播放状态
            YYViewModelProviders.of(this).get(SlideVideoViewModel::class.java).videoViewLiveData
                    .observe(this, VideoViewObserver(this, this@HomePage))
            //处理青少年模式状态
            HomePagePluginServiceManager.instance.isTeenagerModeLiveData?.observe(this, TeenagerModeObserver(this@HomePage))

            //处理底部tab切换
            val service = HomePagePluginServiceManager.instance.routerService.getService("/app/MainBottomBarService") as IMainBottomBarService?
            val observer = Observer<IMainTabItem> {
                // Selecting the "video" bottom tab schedules the guide dialog, and any other
                // bottom tab cancels it.
                if (TextUtils.equals(it?.tag, "video")) {
                    updateMakeMoneyGuide()
                } else {
                    cancelGuideTask()
                }
            }
            service?.onItemSelectedLiveData?.observe(this, observer)
        }
    }

    //请求tab数据
    private fun requestTabData() {
        KLog.i("HomePage") { "[requestTabData]" }

        // Runs on the UI dispatcher. An empty response changes nothing, leaving the default
        // titles, the hidden strip and disabled swiping.
        GlobalScope.launch(CoroutinesTask.UI) {
            val list = HomePageHttpService.requestTabList()
            if (list.isNotEmpty()) {
                // Defaults to the video page, and the last entry in the list flagged as default
                // wins. For example, a list of "2" (default) then "1" (not default) yields 0.
                var initialPosition = 1
                list.forEach {
                    when (it.id) {
                        "1" -> {
                            if (it.title.isNotEmpty()) tabList[1].title = it.title
                            if (it.isDefautl == 1) initialPosition = 1
                        }
                        "2" -> {
                            if (it.title.isNotEmpty()) tabList[0].title = it.title
                            if (it.isDefautl == 1) initialPosition = 0
                            userInputEnabled = true
                        }
                    }
                }

                //刷新二级tab
                tabAdapter?.notifyDataSetChanged()
                findViewById<HomePageSlidingTabStrip>(R.id.hp_home_tab)?.apply {
                    notifyDataSetChanged()
                }

                // Swiping and the strip are enabled only outside teenager mode; in that mode the
                // teenager observer keeps them off.
                if (userInputEnabled &&  (HomePagePluginServiceManager.instance.isTeenagerModeLiveData?.value != true)) {
                    findViewById<ViewPager2>(R.id.hp_home_tab_viewpager)?.apply {
                        isUserInputEnabled = userInputEnabled
                    }
                    val uri = HomePagePluginServiceManager.instance.routerService.getYYUriService()?.uriLiveData?.value
                    // Jumps to the server's default tab only if no URI is pending, so a deep
                    // link's target is not overridden. This call animates, unlike the other
                    // setCurrentItem calls.
                    if (uri == null) findViewById<ViewPager2>(R.id.hp_home_tab_viewpager)?.setCurrentItem(initialPosition)

                    findViewById<HomePageSlidingTabStrip>(R.id.hp_home_tab)?.apply {
                        if (userInputEnabled) saveTabOrder()
                        this.visibility = if (userInputEnabled) VISIBLE else GONE
                    }
                }
            }
        }
    }

    private fun onResume() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // A positive screen y means the page sits below the top of the screen, so the status-bar
        // margin added in initView is dropped.
        if (location[1] > 0) {
            setTopContainerMargin(false)
        }

        if (userInputEnabled) {
            saveTabOrder()
        }

        updateMakeMoneyGuide()
    }

    private fun onPause() {
        cancelGuideTask()
    }

    private fun saveTabOrder() {
        findViewById<HomePageSlidingTabStrip>(R.id.hp_home_tab)?.apply {
            val sb = StringBuilder()
            // Joins the tab ids in pager order with "$"; the default order reports "2$1".
            this@HomePage.tabList.map { it.tabId }.foldIndexed(sb) { i, acc, id ->
                if (i > 0) acc.append("$")
                acc.append(id)
            }
            HomepageTabReporter.instance.reportTabIds(sb.toString())
        }
    }

    private fun updateMakeMoneyGuide() {
        // When the dialog should not show, any pending job is cancelled but the field is left set.
        if (!MakeMoneyTipManager.shouldShowGuideDialog()) {
            makeMoneyGuideJob?.cancel()
            return
        }

        // An already pending job is kept, so repeated resumes or bottom-tab selections do not
        // stack dialogs.
        if (makeMoneyGuideJob?.isActive == true) return
        makeMoneyGuideJob = GlobalScope.launch (CoroutinesTask.UI) {
            // Waits 15 seconds, then exits if cancelled during the wait.
            delay(15 * 1000)
            ensureActive()
            // Skips the dialog if the user has left the video home pager tab during the delay.
            if (HomePagePluginServiceManager.instance.homeTabPagerService?.currentHomePagerTab != "video") return@launch
            // A null view model or a null response ends the coroutine without a dialog.
            val baseMakeMoneyInfo = mViewModel?.requestMoneyExtCoinInfo() ?: return@launch
            // A cancel during requestMoneyExtCoinInfo stops the dialog from being shown.
            ensureActive()

            //显示赚钱浮动入口弹出
            if (baseMakeMoneyInfo.show == 1 && !TextUtils.isEmpty(baseMakeMoneyInfo.token)) {
                // Reached only when the server says to show the dialog and supplies a non-empty
                // token.
                KLog.d("HomePage") { "startMakeMoneyGuideTask: makeMoneyEntryDialog, show" }
                showMakeMoneyEntryDialog(baseMakeMoneyInfo)
            }
        }
    }

    private fun cancelGuideTask() {
        makeMoneyGuideJob?.cancel()
        makeMoneyGuideJob = null
    }

    private fun showMakeMoneyEntryDialog(info: ExtCoinData) {
        val dialog = MakeMoneyEntranceDialog(info)
        getHostFragment(this)?.apply {
            // The dialog is shown in the host fragment's child fragment manager; with no host
            // fragment nothing is shown.
            childFragmentManager?.let {
                dialog.show(it, "MakeMoneyEntranceDialog")
            }
        }
    }

    /**
     * Acts only when the strip has ConstraintLayout params; it sets the top margin to the
     * status-bar height or 0 and then reassigns the params.
     */
    private fun setTopContainerMargin(isMarginStatusHeight: Boolean) {
        (findViewById<HomePageSlidingTabStrip>(R.id.hp_home_tab)?.layoutParams as? LayoutParams)?.let {
            val marginTop = if (isMarginStatusHeight) SystemUI.getStatusBarHeight() else 0
            findViewById<HomePageSlidingTabStrip>(R.id.hp_home_tab)?.setMargin(viewTop = marginTop)
            findViewById<HomePageSlidingTabStrip>(R.id.hp_home_tab)?.layoutParams = it
        }
    }

    /**
     * 页面deep link跳转统一处理
     */
    private val mHomePageUriHandleListener by lazy {
        // The lazy delegate keeps one listener instance, so removeListener in onDestroy receives
        // the same object that addListener got. Each matched URI is handled on the UI dispatcher
        // after 50 ms.
        object: HomePageUriHandler.HomePageUriListener {
            override fun onUriMatched(uri: Uri) {
                GlobalScope.launch (CoroutinesTask.UI) {
                    delay(50)
                    handleDeepLink(uri)
                }
            }
        }
    }

    /**
     * 监听网络状态，以拉取服务端数据
     */
    override fun onChange(networkTyp: Int) {
        // Requests tabs at most once through this path: only while swiping is still off and the
        // network is available.
        if (!userInputEnabled && NetworkUtils.isNetworkAvailable(context) && !tabDataRequested) {
            tabDataRequested = true
            requestTabData()
        }
    }

    /**
     * Unregisters the global listeners added in setupObservers and initUriHandling.
     */
    private fun onDestroy() {
        NetworkUtils.removeNetworkChangeListener(this)
        HomePageUriHandler.removeListener(mHomePageUriHandleListener)
    }

    private val mTouchInterceptParentHelper by lazy { TouchInterceptParentHelper() }
    private val permissionService: ISecretPermissionStrategyService? by lazy {
        (HomePagePluginServiceManager.instance.routerService.getService("/app/PermissionService") as ISecretPermissionStrategyService?)
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val strategy = permissionService?.strategy
        // When the permission strategy asks for it, touches go through TouchInterceptParentHelper,
        // which decides whether the normal dispatch runs; otherwise dispatch is unchanged.
        return if (strategy?.needInterceptTouchEvent() == true) {
            mTouchInterceptParentHelper.dispatchTouchEvent(context, ev) {
                super.dispatchTouchEvent(ev)
            }
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Always returns false, leaving back handling to the caller.
     */
    override fun onBackPress(): Boolean {
        return false
    }

    companion object
}
