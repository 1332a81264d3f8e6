/*
 * Shows one short video inside a paging host, using a SlideVideoViewModel taken from the host
 * fragment so that every page shares one player view. initView picks the info view type and calls
 * setupVideoPlayer, which attaches that view, resolves playable info, creates the
 * VideoViewDelegate and registers observers. Info that is not yet playable is fetched with
 * HomePageHttpService.requestVideoInfo, and results go through updateVideoInfo into moduleData,
 * videoInfoLiveData and the shared player. Selection comes from observeModuleData matching uuids,
 * and it drives exposure reports, the double-click like binding and the loop limit. Play time and
 * loop counts drive the live-room guide and the quiz-unlock toast.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.scwang.smartrefresh.layout.util.DensityUtil
import com.yy.appbase.video.convertDpi2DisplayMode
import com.yy.base.utils.StringUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.bean.mapToSmallVideoInfo
import com.yy.lite.plugin.homepage.core.httpservice.HomePageHttpService
import com.yy.lite.plugin.homepage.core.httpservice.QuizLockChecker
import com.yy.lite.plugin.homepage.horizontal.viewmodel.HorizontalSlideVideoViewModel
import com.yy.lite.plugin.homepage.player.VideoPlayLoopLimit
import com.yy.lite.plugin.homepage.player.ui.VideoViewDelegate
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.statics.VideoHiidoStatics
import com.yy.lite.plugin.homepage.statics.dispatch.FeedVideoEventReporter
import com.yy.lite.plugin.homepage.statics.dispatch.HomeVideoEventReporter
import com.yy.lite.plugin.homepage.statics.metric.VideoFirstFrameStatistic
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment
import com.yy.lite.plugin.homepage.ui.fragment.base.getPortraitParentFragment
import com.yy.lite.plugin.homepage.ui.fragment.guide.HomeVideoJoinLiveRoomGuideFragment
import com.yy.lite.plugin.homepage.ui.widget.HomeVideoBaseView
import com.yy.lite.plugin.homepage.ui.widget.HomeVideoDetailView
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.data.ISmallVideo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * desc: 首页显示小视频的fragment
 */
open class HomeVideoFragment : HomeVideoBaseFragment() {
    /**
     * Assigned only in setupVideoPlayer when a host fragment exists, so every use goes through a
     * null-safe call.
     */
    protected var slidePlayer: VideoViewDelegate? = null
        private set
    /**
     * Scoped to the host fragment, so sibling pages get the same instance and the same videoView
     * player.
     */
    protected var viewModel: SlideVideoViewModel? = null
        private set

    /**
     * This page's info view, created in initView; it is separate from the shared player view in
     * viewModel.
     */
    var videoView: HomeVideoBaseView? = null
        private set

    /**
     * 自定义进度条图 默认没有
     */
    override val videoProgressDrawable: Drawable?
        get() = null

    /**
     * 实现此方法 定义页面逻辑流程
     */
    open fun setupVideoPlayer() {
        // With no host fragment, viewModel stays null and only observeStates runs, which then
        // treats the page as not a home page.
        val parent: Fragment? = this.getHostFragment()
        if (null != parent) {
            viewModel = YYViewModelProviders.of(parent).get(SlideVideoViewModel::class.java)
            viewModel?.let {viewModel ->
                uiContainer?.removeAllViews()
                uiContainer?.addView(videoView)

                // 根据状态初始化渲染
                applyVideoInfo()
                slidePlayer = VideoViewDelegate(this, viewModel)
                mVideoLimit.startObserver(this, viewModel.videoView)
                // Each change in the shared player's loop count goes to UnlockCountObserver.
                viewModel.videoView?.mPlayLoopsTimes?.observe(this, UnlockCountObserver())

                observeDoubleClick()
                observePlayTime()
            }

        }

        observeStates()
    }

    /**
     * Watches the shared player view from setupVideoPlayer onward; its count is reset on every
     * select and unselect.
     */
    private val mVideoLimit by lazy { VideoPlayLoopLimit() }

    override val videoContainer: FrameLayout?
        get() = videoView?.getVideoViewContainer()

    override val coverView: View?
        get() = videoView?.getBottomShadowView()

    /**
     * 0.5dp converted to pixels once, when the fragment is constructed.
     */
    override val videoProgressHeight: Int = DensityUtil.dp2px(0.5f)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the layout params declared on the XML root are not applied.
        return inflater.inflate(R.layout.hp_layout_home_video_fragment, null)
    }

    override fun initView() {
        super.initView()

        //  首页数据
        moduleData?.let { data ->
            (data.data as? ISmallVideo)?.let {
                // Payloads that are not ISmallVideo leave video unchanged.
                video = it
            }
        }

        // 承载视频信息的view
        this.getHostFragment()?.let {parent ->
            videoView = if (YYViewModelProviders.of(parent).get(SlideVideoViewModel::class.java).isHomePage) {
                HomeVideoBaseView(context!!).apply {
                    val eventReporter = FeedVideoEventReporter()
                    eventReporter.pageType = StringUtils.safeParseInt(arguments?.getString("from"))
                    eventReporter.pageFrom = arguments?.getString("pushId") ?: ""
                    this.iHomePageVideoFunctionHiidoModel = eventReporter
                }
            } else {
                HomeVideoDetailView(context!!).apply {
                    val eventReporter = HomeVideoEventReporter()
                    eventReporter.pageType = StringUtils.safeParseInt(arguments?.getString("from"))
                    eventReporter.pageFrom = arguments?.getString("pushId") ?: ""
                    this.iHomePageVideoFunctionHiidoModel = eventReporter
                }
            }

            // Copies the current selection so that a view created after the page was selected
            // starts in the right state.
            videoView?.nowSelected?.value = selectedLiveData.value
        }

        setupVideoPlayer()
    }

    override fun onResume() {
        super.onResume()
        // Registered again on each resume; it is unregistered only in onDestroy.
        slidePlayer?.registerInterceptObserver()
    }

    private val videoInfoLiveData = MutableLiveData<SmallVideoInfo>()
    private var exposureReported = false

    /**
     * 更新视频信息
     */
    open fun updateVideoInfo(videoInfo: SmallVideoInfo) {
        // Writing back to moduleData keeps the host's data in step with the fetched info. Posting
        // to videoInfoLiveData triggers the exposure observer in observeStates.
        video = videoInfo
        moduleData?.let {
            it.data = videoInfo
        }

        videoInfoLiveData.value = videoInfo

        slidePlayer?.let { player ->
            if (player.isSelectedCurrentPosition()) {
                // Only the selected page pushes to the shared player, so a late response for a
                // background page cannot replace the playing video. The display mode comes from
                // the info's dpi.
                viewModel?.videoView?.let {
                    it.setVideoInfo(player.createPlayInfo(videoInfo))
                    it.resetDisplayMode(convertDpi2DisplayMode(videoInfo.dpi))
                }
            }
        }
    }

    /**
     * SmallVideoInfo is shown directly with no request. SmallVideoAnchorWork is mapped for
     * immediate display. If its resUrl is non-empty, full info is requested without calling
     * checkAndPlay; otherwise getVideoInfoToPlay runs with its parsed type. Any other ISmallVideo
     * uses the default type 2. A null video does nothing.
     */
    private fun applyVideoInfo() {
        video.also {
            if (it is SmallVideoInfo) {
                videoStarted = true
                videoView?.setVideoInfo(it)
                videoInfoLiveData.value = it
            } else if(it is SmallVideoAnchorWork) {
                val originUrl = it.resUrl
                val videoType = StringUtils.safeParseInt(it.videoType)

                videoView?.setVideoInfo(it.mapToSmallVideoInfo())
                if (!TextUtils.isEmpty(originUrl)) {
                    videoStarted = true
                    mLifecycleScope.launch(Dispatchers.Main) {
                        val params: MutableMap<String, String> = hashMapOf()
                        params["resid"] = video!!.videoId
                        params["uid"] = (HomepageAppUtils.getLoginUid()).toString()
                        // On a null response the view keeps the mapped info and nothing else
                        // changes.
                        val info = HomePageHttpService.requestVideoInfo(params)
                        info?.let {
                            it.videoType = videoType
                            updateVideoInfo(it)
                            videoView?.setVideoInfo(info)
                        }
                    }

                } else {
                    getVideoInfoToPlay(videoType)
                }
            } else if (it is ISmallVideo) {
                getVideoInfoToPlay()
            }
        }
    }

    /**
     * 将小视频信息转换成播放链接
     */
    protected fun getVideoInfoToPlay(videoType: Int = 2) {
        // Sends resid and the login uid. Only a non-null result sets the type, marks the video
        // started, updates the views and starts playback through checkAndPlay; a null result
        // leaves everything unchanged.
        mLifecycleScope.launch(Dispatchers.Main) {
            val params: MutableMap<String, String> = hashMapOf()
            params["resid"] = video!!.videoId
            params["uid"] = (HomepageAppUtils.getLoginUid()).toString()
            val info = HomePageHttpService.requestVideoInfo(params)
            info?.let {
                it.videoType = videoType
                videoView?.setVideoInfo(info)
                videoStarted = true
                updateVideoInfo(it)
                slidePlayer?.checkAndPlay(info)
            }
        }
    }

    /**
     * On selection, points the shared player's double-click callback at this page's videoView so a
     * double tap likes the visible video. Unselecting does not clear it; the next selected page
     * overwrites it.
     */
    private inner class DoubleClickBinder : Observer<Boolean> {
        override fun onChanged(selected: Boolean?) {
            if (selected!!) {
                viewModel?.videoView?.setMOnDoubleClickCallback { videoView?.likeIfNotLiked() }
            }
        }
    }
    /**
     * 选中时绑定双击点赞回调
     */
    private fun observeDoubleClick() {
        selectedLiveData?.observe(this, DoubleClickBinder())
    }

    /**
     * Reads totalTime from the same map and parses both values from their string forms. Playback
     * at 0 ms, or an unknown total that parses to 0, is dropped, and so is any update while the
     * page is not selected.
     */
    private class PlayTimeObserver(private val playMap:Map<String, Any?>, private val fragment:HomeVideoFragment) : Observer<Any> {
        override fun onChanged(playTime: Any?) {
            val totalTime = (playMap["totalTime"] as LiveData<*>?)?.value
            val playTimeLong = StringUtils.safeParseLong(playTime.toString())
            val totalTimeLong = StringUtils.safeParseLong(totalTime.toString())
            if (fragment.isSelected() && playTimeLong > 0 && totalTimeLong > 0) {
                fragment.onPlayTimeChanged(playTimeLong, totalTimeLong)
            }
        }
    }

    /**
     * Does nothing unless the shared player exposes a map with a "playTime" entry.
     */
    private fun observePlayTime() {
        viewModel?.videoView?.let { videoView ->
            videoView.mPlayerInfoLiveDataMap?.let {map ->
                (map["playTime"] as LiveData<Any>?)?.observe(this, PlayTimeObserver(map, this))
            }
        }
    }


    /**
     * 展示匹配直播间的入口
     */
    private fun showJoinGuide(playTime: Long, totalTime: Long) {
        if (isSelected() && playTime > 0 && totalTime > 0) {
            viewModel?.let {
                // The guide appears only on the home page and only when full SmallVideoInfo is
                // loaded.
                if(it.isHomePage && video is SmallVideoInfo) {
                    //检测引导入口展示
                    guideContainer?.let { guideContainer ->
                        val avatarLocation = intArrayOf(0, 0)
                        // Passes the avatar's on-screen y to the guide; it stays 0 if the avatar
                        // view is not found.
                        videoView?.findViewById<RelativeLayout>(R.id.hp_rl_video_avatar)?.getLocationOnScreen(avatarLocation)
                        HomeVideoJoinLiveRoomGuideFragment.showGuide(childFragmentManager, guideContainer, video as? SmallVideoInfo, playTime, totalTime, avatarLocation[1])
                    }
                }
            }
        }
    }

    /**
     * 当前Fragment被切换到前台
     */
    override fun onPageSelected() {
        super.onPageSelected()
        /* 通知视频首帧展示 */
        VideoFirstFrameStatistic.onFirstFrameStart()
        // Marks this page's info view as selected.
        videoView?.nowSelected?.value = true
        val isHomePage = viewModel?.isHomePage?:false
        // Restarts loop counting for each selection.
        mVideoLimit.resetCount()
        VideoHiidoStatics.reportPageSelected(isHomePage)
    }

    /**
     * 当前Fragment被切换到后台
     */
    override fun onPageUnSelected() {
        super.onPageUnSelected()
        videoView?.nowSelected?.value = false
        mVideoLimit.resetCount()
    }

    open fun onPlayTimeChanged(playTime: Long, totalTime: Long) {
        showJoinGuide(playTime, totalTime)
    }

    private fun observeStates() {
        // Defaults to an empty string when the argument is missing.
        val from = arguments?.getString("from")?: ""
        // The home-page flag is read once, when the observers are set up, so later exposure reports
        // use this snapshot and not the view model's current value.
        val isHomePage = viewModel?.isHomePage?:false

        // Exposure on selection fires only if video is already SmallVideoInfo. Otherwise it waits
        // for videoInfoLiveData while the page is selected. Positions come from moduleData and
        // default to 0, and slideActive is false when there is no portrait parent.
        selectedLiveData?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                fun handleSelected(selected: Boolean?) {
                    var reported = false
                    if (video is SmallVideoInfo && selected!!) {
                        val isVideoSlideActive = this@HomeVideoFragment.getPortraitParentFragment()?.let {
                            YYViewModelProviders.of(it).get(HorizontalSlideVideoViewModel::class.java).slideActive
                        }?:false
                        (video as SmallVideoInfo).apply {
                            this.position = moduleData?.position ?: 0
                            this.subPosition = moduleData?.subPosition?:0
                            VideoHiidoStatics.reportSmallVideoExposure(isHomePage, this, from, isVideoSlideActive)
                        }
                        reported = true
                    }
                    // Unselecting, or selecting before full info exists, sets the flag to false.
                    exposureReported = reported
                }
                handleSelected(t)
            }
        })

        // Covers pages selected before their request returns. Each info posted while the page is
        // selected reports again, including updates made through updateVideoInfo.
        videoInfoLiveData.observe(this, object : Observer<SmallVideoInfo> {
            override fun onChanged(t: SmallVideoInfo) {
                fun handleVideoInfo(info: SmallVideoInfo) {
                    if (isSelected()) {
                        val isVideoSlideActive = this@HomeVideoFragment.getPortraitParentFragment()?.let {
                            YYViewModelProviders.of(it).get(HorizontalSlideVideoViewModel::class.java).slideActive
                        }?:false
                        info.apply {
                            this.position = moduleData?.position ?: 0
                            this.subPosition = moduleData?.subPosition?:0
                            VideoHiidoStatics.reportSmallVideoExposure(isHomePage, this, from, isVideoSlideActive)
                        }
                        exposureReported = true
                    }
                }
                handleVideoInfo(t)
            }
        })
    }

    /**
     * 观察上游的fragment
     */
    override fun observeModuleData() {
        // Every page observes the same selected-module broadcast. The page whose uuid matches
        // selects itself, and all others unselect, so an empty uuid never selects. For example,
        // with broadcast uuid "a", the page holding "b" runs onPageUnSelected.
        moduleViewModel?.apply {
            moduleSelectLiveData?.observe(this@HomeVideoFragment, object : Observer<HomePageBaseModuleData> {
                override fun onChanged(data: HomePageBaseModuleData) {
                    fun handleModuleData(data: HomePageBaseModuleData) {
                        if (!TextUtils.isEmpty(data.uuid) &&  data.uuid == this@HomeVideoFragment.moduleData?.uuid) {
                            onPageSelected()
                        } else {
                            onPageUnSelected()
                        }
                    }
                    handleModuleData(data)
                }
            })
        }
    }

    /**
     * Looked up on each access, so it is null before the view exists and after it is destroyed.
     */
    open val uiContainer: ViewGroup?
        get() = view?.findViewById<FrameLayout>(R.id.hp_ui_container)

    /**
     * Looked up on each access, with the same null cases as uiContainer.
     */
    open val guideContainer: ViewGroup?
        get() = view?.findViewById<FrameLayout>(R.id.hp_guide_container)

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration done in onResume.
        slidePlayer?.unregisterInterceptObserver()
        videoView?.removeAllObservers()
    }


    /**
     * The first loop, with a count of 1, on a module of type 6 while the page is selected asks
     * QuizLockChecker for unlock status and shows a toast with videoNum when lockToUnlock is set.
     * Any count above zero tells the guide that playback ended.
     */
    private inner class UnlockCountObserver : Observer<Int> {
        override fun onChanged(loopCount: Int?) {
            if (loopCount == 1 && moduleData?.type == 6 && isSelected()) {
                mLifecycleScope.launch(Dispatchers.Main) {
                    val unlock = QuizLockChecker.checkLock()
                    if (unlock.lockToUnlock) {
                        ToastUtils.showToast(context, "恭喜成功解锁${unlock.videoNum}个答题视频，赶紧答题吧~", Toast.LENGTH_LONG)
                    }
                }
            }

            if (loopCount!! > 0) {
                HomeVideoJoinLiveRoomGuideFragment.notifyPlayEnd()
            }
        }
    }
}
