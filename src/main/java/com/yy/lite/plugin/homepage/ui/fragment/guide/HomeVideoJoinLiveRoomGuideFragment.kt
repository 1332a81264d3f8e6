/*
 * Shows a prompt over a playing small video that invites the user into a live room. The host calls
 * showGuide on each progress update, notifyPlayEnd when playback finishes, and dismissGuide to
 * remove the prompt. All shared state sits in the companion object: the single live guide, its
 * FragmentManager, the cached config and AB values, the soon-end flag and the resource ids already
 * joined. showGuide adds the fragment once the video has played the minimum time, and switches its
 * text when the end is near. The fragment view sets texts, picks the first-time or normal layout
 * from two preference flags, and plays the finger animation once.
 */
package com.yy.lite.plugin.homepage.ui.fragment.guide

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.yy.appbase.service.IMainBottomBarService
import com.yy.appbase.service.IVideoLiveService
import com.yy.appbase.service.JoinChannel
import com.yy.base.logger.KLog
import com.yy.base.utils.ScreenUtils
import com.yy.base.utils.StringUtils
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.framework.core.ui.statusbar.SystemUI
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.statics.GeneralStatistics
import com.yy.lite.plugin.homepage.ui.fragment.base.HomeTabItem
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment
import com.yy.lite.plugin.homepage.ui.horizontal.HomeMultipleTabViewModel
import com.yy.yylite.plugin.apis.AbTestApi
import com.yy.yylite.plugin.apis.UnifyConfigApi
import kotlinx.android.synthetic.main.hp_home_video_join_liveroom_guide_dialog.*

/**
 * description ： 播放小视频时展示进入直播间的引导，
 * 默认播放到3秒弹引导，视频播放剩5秒时，提示即将进入直播间
 * 播放完毕后进入直播间
 */
class HomeVideoJoinLiveRoomGuideFragment : Fragment() {
    // Assigned directly by showGuide before the commit and read from onViewCreated onward; null
    // makes every isLiving check false.
    private var videoInfo: SmallVideoInfo? = null
    // Created on the main looper the first time scheduleAutoHide runs, and used only to post and
    // cancel hideRunnable.
    private var handler: Handler? = null
    // Screen Y coordinate from the caller. getMarginBottom subtracts it from the screen height,
    // and showPopTips repositions only when it is above 0.
    private var positionY: Int = 0

    // Lazy, so preferences are first fetched when showGuideViews reads its flags.
    private val spLazy: Lazy<SharedPreferences> = lazy {
        CoreServices.instance.preferences()
    }
    private val sp
        get() = spLazy.value

    companion object {

        /**
         * The guide currently added. While it is non-null, showGuide adds no other guide;
         * dismissGuide and onDestroy clear it.
         */
        private var instance: HomeVideoJoinLiveRoomGuideFragment? = null

        /**
         * Cached for the process once non-empty; initAbValue fetches again only while it is empty.
         */
        private var abValue = ""

        /**
         * Config strings in seconds, fetched only while empty, and parsed by safeParseInt with
         * defaults 5 for lastTime and 3 for minTime.
         */
        private var lastTime: String = ""
        private var minTime: String = ""

        private var soonEndShown = false

        /**
         * @param fragmentManager 添加引导Fragment的FragmentManager
         * @param fragmentContainer 存放引导的容器
         * @param videoInfo 视频信息
         * @param playedTime 播放时间
         * @param duration 播放总时长
         * @param positionY 用于引导View定位的Y坐标
         */
        fun showGuide(
            fragmentManager: FragmentManager,
            fragmentContainer: ViewGroup,
            videoInfo: SmallVideoInfo?,
            playedTime: Long,
            duration: Long,
            positionY: Int
        ) {
            //防沉迷模式时，不展示引导
            if (HomePagePluginServiceManager.isTeenagerModeLiveData?.getValue() == true) return

            // Config is read first because minTime gates everything. With the default of 3,
            // playedTime 2500 is below 3000, so any shown guide is removed, which also covers a
            // seek back to the start.
            initConfigTimes()
            if (playedTime < StringUtils.safeParseInt(minTime, 3) * 1000) {
                dismissGuide()
                return
            }
            // The AB value is only looked up once the minimum play time is reached.
            initAbValue()
            // Both the video flag and an AB value of "1" or "3" are needed; otherwise an existing
            // guide is removed.
            if (videoInfo?.isLivingGuide() != true || !shouldShowGuide()) {
                dismissGuide()
                return
            }

            //尚未展示时添加引导
            if (instance == null) {
                // Fields go onto the object before the commit, so they are in place when the view
                // is created.
                val fragment = HomeVideoJoinLiveRoomGuideFragment()
                fragment.videoInfo = videoInfo
                fragment.positionY = positionY
                // Set at once, while the commit is still asynchronous, so the next progress call
                // does not add a second guide.
                instance = fragment
                fragmentContainer.visibility = View.VISIBLE
                // Kept so that dismissGuide removes the guide through the same manager that added
                // it.
                Companion.fragmentManager = fragmentManager
                // replace swaps out anything already in the container. The transaction runs later,
                // so isAdded stays false until it executes.
                fragmentManager.beginTransaction()
                    .replace(
                        fragmentContainer.id,
                        fragment,
                        "HomeVideoJoinLiveRoomGuideFragment"
                    )
                    .commitAllowingStateLoss()
                KLog.d("HomeVideoJoinLiveRoomGuideFragment") { "show=$instance" }
            }
            //播放剩余**秒时，展示即将进入直播间
            if (duration - playedTime > StringUtils.safeParseInt(
                    lastTime,
                    5
                ) * 1000 || soonEndShown
            ) return
            // Set once the guide is added and shows the soon-end text, so it is shown once per guide
            // and a guide still being added tries again on the next call; only dismissGuide clears
            // it. This line is reached only when the remaining time is at most lastTime seconds
            // (default 5): duration 30000 with playedTime 26000 leaves 4000, which is not above 5000.
            instance?.takeIf { it.isAdded }?.let {
                soonEndShown = true
                it.showSoonEndView()
            }
        }

        /**
         * Called by the click handlers, the SVGA error callback, handlePlayEnd and the failed
         * checks in showGuide. It clears the flag even when no guide exists, and it clears
         * instance before the asynchronous removal has run.
         */
        fun dismissGuide() {
            soonEndShown = false
            val fragment = instance ?: return
            fragmentManager?.beginTransaction()
                ?.remove(fragment)
                ?.commitAllowingStateLoss()
            instance = null
        }

        /**
         * 视频播放完毕时
         */
        fun notifyPlayEnd() {
            // Does nothing when no guide is added; handlePlayEnd adds its own resumed check.
            instance?.handlePlayEnd()
        }

        /**
         * 初始化AB值
         */
        private fun initAbValue() {
            // If the API is missing or returns an empty value, the value falls back to "3". That
            // value shows the guide, but isAbValueOne is false for it, so there is no auto-join
            // and no soon-end text.
            if (TextUtils.isEmpty(abValue)) {
                val abTestApi =
                    HomePagePluginServiceManager.pluginApis.get(AbTestApi::class.java)
                abValue = abTestApi?.getExperimentValue("yylite_android_auto_live") ?: ""
                if (TextUtils.isEmpty(abValue)) {
                    abValue = "3"
                }
            }
        }


        /**
         * 初始化后台配置的值
         */
        private fun initConfigTimes() {
            // A null config value leaves the string empty, so the lookup repeats on the next
            // showGuide call.
            if (TextUtils.isEmpty(lastTime)) {
                lastTime = HomePagePluginServiceManager.pluginApis.get(UnifyConfigApi::class.java)
                    .liveDataOf("homeVideoJoinLiveRoomGuideLastTime").value ?: ""
            }

            if (TextUtils.isEmpty(minTime)) {
                minTime = HomePagePluginServiceManager.pluginApis.get(UnifyConfigApi::class.java)
                    .liveDataOf("homeVideoJoinLiveRoomGuideMinTime").value ?: ""
            }
        }

        private var fragmentManager: FragmentManager? = null

        /**
         * Maps a video's resid to true once joinLiveRoom has run for it. Because it lives in the
         * companion, it suppresses the soon-end text and auto-join for that resid for the rest of
         * the process.
         */
        private val joinedMap = hashMapOf<String, Boolean>()

        private fun shouldShowGuide(): Boolean {
            // Only "1" and "3" show the guide. "2" and any other value hide it; isAbValueOne
            // further singles out "1".
            return when (abValue) {
                "1" -> true
                "2" -> false
                "3" -> true
                else -> false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the view to the container.
        return inflater.inflate(R.layout.hp_home_video_join_liveroom_guide_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Texts are set first; showGuideViews then picks the layout and schedules the auto-hide;
        // click listeners are bound last.
        initView()
        showGuideViews()
        bindClickListeners()
    }

    private fun initView() {
        // Reported each time the view is created, so once per added guide.
        GeneralStatistics.reportJoinGuideShow(videoInfo?.isLiving() == true)
        KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "initView,${instance},abValue=${abValue},videoInfo=${videoInfo}" }

        hp_join_tip?.apply {
            text = if (videoInfo?.isLiving() == true) "点击进入直播间" else "点击观看精彩直播"
        }
        hp_join_tip_normal?.apply {
            text = if (videoInfo?.isLiving() == true) "点击进入直播间" else "点击观看精彩直播"
        }
    }


    private fun bindClickListeners() {
        // 点击手指动画
        hp_join_finger_svga?.setOnClickListener {
            KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "点击手指动画-->" }
            dismissGuide()
            joinLiveRoom()
        }
        // 点击文字提示
        hp_join_tip?.setOnClickListener {
            KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "点击文字提示-->" }
            dismissGuide()
            joinLiveRoom()
            // Reported after the join attempt, with 0 for sid and ssid when videoInfo is null; the
            // finger click sends no such report.
            GeneralStatistics.reportJoinTipClick(
                videoInfo?.sid ?: 0,
                videoInfo?.ssid ?: 0,
                videoInfo?.isLiving() == true
            )
        }
        // 点击文字提示
        hp_join_tip_normal?.setOnClickListener {
            KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "点击文字提示-->" }
            dismissGuide()
            joinLiveRoom()
            GeneralStatistics.reportJoinTipClick(
                videoInfo?.sid ?: 0,
                videoInfo?.ssid ?: 0,
                videoInfo?.isLiving() == true
            )
        }
    }

    private fun showGuideViews() {
        // Both flags default to true, so the first-time layout appears only while neither has been
        // written false. The finger flag is cleared on that first guide. For example, a first
        // guide on a non-living video clears only the finger flag, so later guides use the normal
        // layout, and the avatar tip still appears on the first living video.
        var firstShowClickAvatar = sp.getBoolean("FIRST_SHOW_CLICK_AVATAR_ENTER_LIVE", true)
        var firstShowFinger = sp.getBoolean("FIRST_SHOW_FINGER_ENTER_LIVE", true)
        if (firstShowClickAvatar && firstShowFinger) {
            hp_ll_guide_first.visibility = View.VISIBLE
            hp_ll_guide_normal.visibility = View.GONE
        } else {
            hp_ll_guide_first.visibility = View.GONE
            hp_ll_guide_normal.visibility = View.VISIBLE
            // The normal layout's bottom margin is set from getMarginBottom while its other
            // margins are kept.
            hp_ll_guide_normal?.apply {
                val layoutParams = layoutParams as? ConstraintLayout.LayoutParams?
                layoutParams?.apply {
                    setMargins(leftMargin, topMargin, rightMargin, getMarginBottom())
                    hp_ll_guide_normal?.layoutParams = this
                }
            }
        }
        // Pop tips are shown once for a living video and hidden for a non-living one. Later living
        // videos leave them at the layout's own visibility.
        if (videoInfo?.isLiving() == true) {
            if (firstShowClickAvatar) {
                sp.edit().putBoolean("FIRST_SHOW_CLICK_AVATAR_ENTER_LIVE", false).apply()
                showPopTips()
            }
        } else {
            hidePopTips()
        }
        if (firstShowFinger) {
            KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "startSvga firstShowFinger=$firstShowFinger" }
            sp.edit().putBoolean("FIRST_SHOW_FINGER_ENTER_LIVE", false).apply()
            // Parses the named SVGA asset. Null-safe view calls let a late callback skip a view
            // that no longer exists; a parse error removes the whole guide.
            SVGAParser(context).parse(
                "hp_join_liveroom_touch.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onError() {
                        KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "startAnim onError-->" }
                        dismissGuide()
                    }

                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "startAnim onComplete-->" }
                        val drawable = SVGADrawable(svgaVideoEntity)
                        hp_join_finger_svga?.visibility =
                            View.VISIBLE
                        hp_join_finger_svga?.imageDrawable =
                            drawable
                        hp_join_finger_svga?.loops = 5
                        hp_join_finger_svga?.startAnimation()
                    }
                })
        }
        // Scheduled whether or not the animation started, so the tips and finger hide 4 seconds
        // after the view is set up.
        scheduleAutoHide()
    }

    private fun showPopTips() {
        hp_tv_poptips?.apply {
            visibility = View.VISIBLE
        }
        hp_iv_poptips_arrow?.apply {
            visibility = View.VISIBLE
        }
        KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "showPopTips positionY=${positionY}" }
        // Without a positive positionY, the first-time layout keeps its XML margins.
        if (positionY > 0) {
            hp_ll_guide_first?.apply {
                val layoutParams = layoutParams as? ConstraintLayout.LayoutParams?
                layoutParams?.apply {
                    setMargins(leftMargin, topMargin, rightMargin, getMarginBottom())
                    hp_ll_guide_first?.layoutParams = this
                }
            }
        }
    }

    private fun getMarginBottom(): Int {
        // Example: heightPixels 2000, positionY 1500 gives 500. A non-living video subtracts
        // 10 dp. If the result is at or below the minimum (say 300), the status bar height
        // is added (250 + 60 = 310). The result is then raised to at least the minimum (200 + 60 =
        // 260 becomes 300).
        var marginBottom = ScreenUtils.getInstance().heightPixels - positionY
        if (videoInfo?.isLiving() == false) {
            marginBottom -= DensityUtil.dp2px(10f)
        }
        val miniMarginBottom =
            resources.getDimensionPixelSize(R.dimen.hp_home_page_guide_first_toast_bottom_height)
        if (marginBottom <= miniMarginBottom) {
            marginBottom += SystemUI.getStatusBarHeight()
        }
        KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "getMarginBottom marginBottom=$marginBottom,miniMarginBottom=$miniMarginBottom,barHeight=+${SystemUI.getStatusBarHeight()}" }
        return if (marginBottom > miniMarginBottom) {
            marginBottom
        } else {
            miniMarginBottom
        }
    }

    private fun hidePopTips() {
        hp_tv_poptips?.apply {
            visibility = View.INVISIBLE
        }
        hp_iv_poptips_arrow?.apply {
            visibility = View.INVISIBLE
        }
    }

    // Any pending hide is cancelled before posting, so rescheduling leaves one hide, 4000 ms from
    // the latest call.
    private fun scheduleAutoHide() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.removeCallbacks(hideRunnable)
        handler?.postDelayed(hideRunnable, 4000)
    }

    // Checks isAdded because the post can outlive the guide's removal; onDestroyView also cancels
    // it.
    private val hideRunnable = Runnable {
        if (isAdded) {
            hideFinger()
        }
    }

    /**
     * 快结束了
     */
    private fun showSoonEndView() {
        KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "showSoonEndView" }
        videoInfo?.apply {
            // The text changes only for AB value "1" on a video not yet joined. For any non-null
            // videoInfo, the tips and finger are hidden.
            val joined = joinedMap[resid]
            if (isAbValueOne() && joined != true) {
                hp_join_tip?.apply {
                    text = if (videoInfo?.isLiving() == true) "即将进入直播间" else "即将进入直播广场"
                }
                hp_join_tip_normal?.apply {
                    text = if (videoInfo?.isLiving() == true) "即将进入直播间" else "即将进入直播广场"
                }
            }
            hidePopTips()
            hp_join_finger_svga?.visibility = View.INVISIBLE
        }
    }

    private fun isAbValueOne(): Boolean {
        return abValue == "1"
    }

    private fun handlePlayEnd() {
        // When the fragment is not resumed, it returns before hiding or dismissing, so the guide
        // stays until another call removes it.
        if (!isResumed) return
        videoInfo?.run {
            KLog.i("HomeVideoJoinLiveRoomGuideFragment") { "onPlayEnd resId=${resid}" }
            val joined = joinedMap[resid]
            // Auto-join needs AB value "1", a resid not yet joined, and teenager mode off. The
            // statistic is reported before the join.
            if (isAbValueOne() && joined != true && HomePagePluginServiceManager.isTeenagerModeLiveData?.getValue() != true) {
                GeneralStatistics.reportAutoJoin(
                    sid,
                    ssid,
                    videoInfo?.isLiving() == true
                )
                joinLiveRoom()
            }
        }
        // Runs whether or not a join happened, and removes the guide.
        hideFinger()
        dismissGuide()
    }

    /**
     * 隐藏手指引导动画
     */
    private fun hideFinger() {
        hidePopTips()
        hp_join_finger_svga?.visibility = View.INVISIBLE
    }

    private fun joinLiveRoom() {
        if (HomePagePluginServiceManager.isTeenagerModeLiveData?.getValue() == true) return
        // With a host fragment, the join is skipped during a tab change or when the current tab
        // value is not 1 (a null value counts as 1). Without a host, these checks are skipped.
        getHostFragment()?.let {
            val tabViewModel = YYViewModelProviders.of(it).get(
                HomeMultipleTabViewModel::class.java
            )
            if (tabViewModel.isTabChangeActive()) {
                return
            }
            val currentTab = tabViewModel.tabLiveData.value ?: 1
            if (currentTab != 1) {
                return
            }
        }
        videoInfo?.apply {
            // A living video joins its channel through the live service. Otherwise the bottom bar
            // switches to the "live" tab.
            if (isLiving()) {
                val joinChannel = JoinChannel(
                    sid,
                    ssid,
                    "living_home_page",
                    tpl.toString(),
                    null
                )
                joinChannel.setUid(uid)
                joinChannel.setLianMai(false)
                joinChannel.setYyLiteTemplate(speedTpl)
                joinChannel.setMainStreamSizeRatio(sizeRatio)
                (HomePagePluginServiceManager.routerService.getService(
                    "/live/LiveController"
                ) as IVideoLiveService?)?.joinChannel(joinChannel)
            } else {
                (HomePagePluginServiceManager.routerService.getService(
                    "/app/MainBottomBarService"
                ) as IMainBottomBarService?)?.selectTab(
                    HomeTabItem(
                        tag = "live"
                    )
                )
            }
            // Recorded after either branch, even when the router returns no service.
            joinedMap[resid] = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending hide so it cannot reach views after they are destroyed.
        handler?.removeCallbacks(hideRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A guide destroyed with its page or activity releases the static references, so the
        // next showGuide adds a new one.
        if (instance === this) {
            instance = null
            Companion.fragmentManager = null
            soonEndShown = false
        }
    }
}
