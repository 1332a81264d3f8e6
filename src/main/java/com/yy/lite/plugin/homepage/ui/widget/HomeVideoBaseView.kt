/*
 * Builds the interaction overlay of one home-feed video item: anchor avatar and name, follow
 * button, like, share and comment counts, description, cover image and live badge, all from one
 * layout inflated in the constructor. setVideoInfo fills the views from a SmallVideoInfo and keeps
 * it in mVideoInfo, which the click handlers and LiveData observers then read and change in place.
 * Observers are attached on the first attach to a window, to the fragment lifecycle found around
 * this view, and follow subscribe state, like state, comment counts, the video extension
 * controller and the bottom-bar margin. Each click goes through a 600 ms debounced listener that
 * first asks clickInterruptor whether to drop it.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.appbase.like.VideoLikeEntity
import com.yy.appbase.livedata.OnlyForChangeLiveData
import com.yy.appbase.service.IAsyncVideoExtService
import com.yy.appbase.service.IMainBottomBarService
import com.yy.appbase.service.IMainTabItem
import com.yy.appbase.service.ITeenagerModeService
import com.yy.appbase.service.IVideoLiveService
import com.yy.appbase.service.JoinChannel
import com.yy.appbase.service.homepage.IHomePageService
import com.yy.appbase.service.share.IVideoShareService
import com.yy.appbase.video.DisplayMode
import com.yy.appbase.video.convertDpi2DisplayMode
import com.yy.appbase.videoext.IOutCommentController
import com.yy.appbase.videoext.IVideoExtController
import com.yy.appbase.videoext.IVideoExtControllerFactory
import com.yy.base.image.CircleImageView
import com.yy.base.image.RecycleImageView
import com.yy.base.logger.KLog
import com.yy.base.utils.ToastUtils
import com.yy.base.utils.network.NetworkUtils
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.bean.toVideoShareInfo
import com.yy.lite.plugin.homepage.core.service.SubscribeStateManager
import com.yy.lite.plugin.homepage.statics.GeneralStatistics
import com.yy.lite.plugin.homepage.statics.dispatch.VideoEventListener
import com.yy.lite.plugin.homepage.ui.TeenagerModeObserver
import com.yy.lite.plugin.homepage.upvote.UpvoteSvgaFragment
import com.yy.lite.plugin.homepage.utils.DebouncedClickListener
import com.yy.yylite.baseapi.util.formatSimplifyNumForAll
import com.yy.yylite.baseapi.util.getLifecycleOwnerInnerFragment
import com.yy.yylite.baseapi.util.setMargin

/**
 * 封装点赞  关注 分享 评论 头像 标题描述交互
 */


open class HomeVideoBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the layout's children become children of this ConstraintLayout and
     * findViewById on this view reaches them; the lazy only runs when bindViews touches mView.
     */
    private val mViewLazy = lazy {
        LayoutInflater.from(context).inflate(
            R.layout.hp_layout_home_video_base_view,
            this, true
        )
    }
    private val mView by mViewLazy

    /**
     * Resolved through the router on first use; it is null when the service is not registered, and
     * every caller reaches it with safe calls.
     */
    private val asyncServiceLazy = lazy {
        HomePagePluginServiceManager.instance.routerService
            .getService("/asyncvideo/AsyncVideoExtService") as IAsyncVideoExtService?
    }
    private val iAsyncVideoExtService by asyncServiceLazy

    /**
     * Reads the interceptor value once, on first access, so later values posted to
     * videoPlayerInterceptorLiveData are not seen by this view.
     */
    private val mVideoInterceptorLazy = lazy {
        (HomePagePluginServiceManager.instance.routerService
            .getService("/app/HomePageService") as IHomePageService?)
            ?.videoPlayerInterceptorLiveData?.value
    }
    private val mVideoInterceptor by mVideoInterceptorLazy

    /**
     * Bound by setVideoInfo; the follow, like and share handlers change its subscribedStatus,
     * likeCount, like and forwardCount fields directly on this object.
     */
    protected var mVideoInfo: SmallVideoInfo? = null
    /**
     * Receives the report calls for anchor, follow, like, share and comment clicks; when null
     * nothing is reported.
     */
    var iHomePageVideoFunctionHiidoModel: VideoEventListener? = null

    /**
     * holder 是否被选中 这个状态要在改变的时候 由外部设置
     */
    val nowSelected: MutableLiveData<Boolean> = MutableLiveData()

    var dataType: Int? = null

    /**
     * Stored by VideoExtControllerObserver once the factory LiveData emits; until then comment
     * clicks open nothing and setVideoInfo cannot pass the resid to it.
     */
    protected var mVideoExtController: IVideoExtController? = null

    /**
     * Checked by each debounced listener; a true flag for the matching action drops the click
     * before its handler runs.
     */
    var clickInterruptor: LikeStateChecker? = null

    private var likeButton: LikeButtonController? = null

    /**
     * Holds the latest count from setVideoInfo or CommentCountUpdater; onCommentClick opens the
     * comment list when it is above zero and the input box otherwise.
     */
    private var commentCount = 0

    /**
     * Receives the resid in setVideoInfo; each emission makes CommentCountObserver switch to that
     * video's comment-count source.
     */
    private val resIdLiveData = OnlyForChangeLiveData<String>()

    /**
     * All five listeners share the same 600 ms debounce and run their interruptor check before the
     * handler.
     */
    private val onClickLikeListener by lazy {
        object : DebouncedClickListener(600) {
            override fun onDebouncedClick(v: View) {
                if (clickInterruptor?.interceptLikeClick == true) return
                onLikeClick()
            }
        }
    }
    private val onClickShareListener by lazy {
        object : DebouncedClickListener(600) {
            override fun onDebouncedClick(v: View) {
                if (clickInterruptor?.interceptShareClick == true) return
                onShareClick()
            }
        }
    }
    private val onClickCommentListener by lazy {
        object : DebouncedClickListener(600) {
            override fun onDebouncedClick(v: View) {
                if (clickInterruptor?.interceptCommentClick == true) return
                onCommentClick()
            }
        }
    }
    private val onClickFollowListener by lazy {
        object : DebouncedClickListener(600) {
            override fun onDebouncedClick(v: View) {
                if (clickInterruptor?.interceptFollowClick == true) return
                onFollowClick()
            }
        }
    }
    private val onClickAnchorListener by lazy {
        object : DebouncedClickListener(600) {
            override fun onDebouncedClick(v: View) {
                if (clickInterruptor?.interceptAnchorClick == true) return
                onAnchorClick()
            }
        }
    }

    /**
     * Views and listeners are wired in the constructor, before any lifecycle owner exists;
     * observers are only added later, in onAttachedToWindow.
     */
    init {
        bindViews()
    }

    private fun bindViews() {
        // Reading mView forces the lazy inflation, so the findViewById calls below can find the
        // children.
        mView
        likeButton = LikeButtonController(findViewById(R.id.iv_video_like))
        findViewById<ImageView>(R.id.iv_video_like)?.isSelected = false
        findViewById<CircleImageView>(R.id.iv_video_icon)?.setOnClickListener(onClickAnchorListener)
        findViewById<TextView>(R.id.tv_video_title)?.setOnClickListener(onClickAnchorListener)
        findViewById<TextView>(R.id.tv_video_follow)?.setOnClickListener(onClickFollowListener)
        findViewById<ImageView>(R.id.iv_video_like)?.setOnClickListener(onClickLikeListener)
        findViewById<TextView>(R.id.tv_video_like_count)?.setOnClickListener(onClickLikeListener)
        findViewById<ImageView>(R.id.iv_video_share)?.setOnClickListener(onClickShareListener)
        findViewById<TextView>(R.id.tv_video_share_count)?.setOnClickListener(onClickShareListener)
        findViewById<ImageView>(R.id.iv_video_comment)?.setOnClickListener(onClickCommentListener)
        findViewById<TextView>(R.id.tv_video_comment_count)?.setOnClickListener(
            onClickCommentListener
        )
    }

    /**
     * Makes setupLifecycleOwner run at most once, so detaching and reattaching does not register a
     * second set of observers.
     */
    private var lifecycleBound = false
    /**
     * 获取到随View而生的Fragment
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is set before the owner lookup, so if no fragment is found on the first attach,
        // later attaches do not look again.
        if (!lifecycleBound) {
            lifecycleBound = true
            getLifecycleOwnerInnerFragment(this)?.let { setupLifecycleOwner(it) }
        }
        // Runs on every attach, so the live badge is parsed and started again each time the view
        // returns to a window.
        updateLivingState()
    }

    /**
     * Open for subclasses; an override that skips super loses the follow, like, comment, selection
     * and margin observers.
     */
    open fun setupLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        observeUserSubscribe()
        observeLikeStatus()
        observeVideoExtController()
        TeenagerModeObserver(this@HomeVideoBaseView, lifecycleOwner)
        nowSelected.observe(lifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    // Only a false value shows the bottom shadow; true leaves its visibility to
                    // other code.
                    if (t == false) {
                        findViewById<ImageView>(R.id.hp_video_bottom_shadow)?.visibility =
                            View.VISIBLE
                    }
                }
            })
        // When homePageService is null, the bottom margin is never adjusted and stays as the
        // layout sets it.
        HomePagePluginServiceManager.instance.homePageService?.isVideoMarginBottomLiveData()
            ?.observe(
                lifecycleOwner,
                object : Observer<Boolean> {
                    override fun onChanged(t: Boolean) {
                        applyVideoMargin(t)
                    }
                }
            )
    }

    /**
     * The margin equals the bottom bar height only when the bar is shown and teenager mode is off.
     * Example: hasBottomBar true with an unset teenager value gives main_bottom_bar_height pixels;
     * teenager mode true or hasBottomBar false gives 0.
     */
    private fun applyVideoMargin(hasBottomBar: Boolean) {
        val bottomBarHeight = if (hasBottomBar) {
            val isTeenager = HomePagePluginServiceManager.instance.isTeenagerModeLiveData?.value
                ?: false
            if (!isTeenager) {
                resources.getDimensionPixelOffset(R.dimen.main_bottom_bar_height)
            } else 0
        } else 0

        // Cover and player container get the same margin, so both keep the same bottom edge.
        findViewById<RecycleImageView>(R.id.video_cover_iv)?.setMargin(bottom = bottomBarHeight)

        findViewById<FrameLayout?>(R.id.video_container)?.setMargin(
            bottom =
            bottomBarHeight
        )
    }

    /**
     * 当前item 是否是直播视频
     */
    private fun isLiveVideo(): Boolean {
        // Only type 11 counts here; onShareClick uses it for the player intercept, while
        // onAnchorClick decides by the living field instead.
        return mVideoInfo?.type == 11
    }

    /**
     * Needs a fragment owner; without one neither the extension controller nor the comment count
     * is observed.
     */
    private fun observeVideoExtController() {
        getLifecycleOwnerInnerFragment(this)?.let {
            iAsyncVideoExtService?.run {
                // Each factory emission creates a new controller for this view.
                mVideoExtControllerFactoryLiveData?.observe(
                    it, VideoExtControllerObserver(it, this@HomeVideoBaseView)
                )
            }

            resIdLiveData.observe(it, CommentCountObserver(it, this))
        }
    }

    /**
     * Builds a controller from each factory emission, wires its out-comment panel to the owner,
     * and only then stores it in mVideoExtController.
     */
    private class VideoExtControllerObserver(
        val owner: LifecycleOwner,
        val view: HomeVideoBaseView
    ) : Observer<IVideoExtControllerFactory> {
        override fun onChanged(t: IVideoExtControllerFactory?) {
            val controller = t!!.createVideoExtController(owner, null)
            view.initOutComment(owner, controller.outCommentController)
            view.mVideoExtController = controller
        }
    }

    /**
     * When the resid changes, the updater is removed from the previous video's count LiveData
     * before it observes the new one, so counts for an earlier video cannot overwrite the current
     * label.
     */
    private class CommentCountObserver(
        val owner: LifecycleOwner,
        val view: HomeVideoBaseView
    ) : Observer<String> {
        private var countLiveData: LiveData<Int>? = null
        private val updater = CommentCountUpdater(view)
        override fun onChanged(t: String) {
            countLiveData?.removeObserver(updater)
            countLiveData = view.iAsyncVideoExtService?.getSyncCommentCount(t)
            countLiveData?.observe(owner, updater)
        }
    }

    /**
     * Also updates commentCount, so onCommentClick picks between list and input box from the
     * synced value. Zero shows the prompt text; any other value is shown as formatted by
     * formatSimplifyNumForAll.
     */
    private class CommentCountUpdater(
        val view: HomeVideoBaseView
    ) : Observer<Int> {
        override fun onChanged(t: Int) {
            view.commentCount = t
            if (t == 0) {
                view.findViewById<TextView>(R.id.tv_video_comment_count).text = "发评论"
            } else {
                val s = t.formatSimplifyNumForAll(false)
                view.findViewById<TextView>(R.id.tv_video_comment_count).text =
                    if (s.isEmpty()) "0" else s
            }
        }
    }

    /**
     * Passes false to resumeOrInterruptScroll when the selected bottom tab's tag is video and true
     * for any other tab, a null item included; the comment panel's visibility follows
     * isShowCommentData.
     */
    private fun initOutComment(lifecycleOwner: LifecycleOwner, outCommentController: IOutCommentController) {
        (HomePagePluginServiceManager.instance.routerService
            .getService("/app/MainBottomBarService") as IMainBottomBarService?)?.onItemSelectedLiveData?.observe(
                lifecycleOwner,
                object : Observer<IMainTabItem?> {
                    override fun onChanged(t: IMainTabItem?) {
                        if (TextUtils.equals(t?.tag, "video")) {
                            outCommentController.resumeOrInterruptScroll(false, "tab切换")
                        } else {
                            outCommentController.resumeOrInterruptScroll(true, "tab切换")
                        }
                    }
                })
        outCommentController.isShowCommentData
            .observe(lifecycleOwner, OutCommentVisibilityObserver(
                outCommentController,
                this,
                lifecycleOwner
            ))
    }

    /**
     * Sets LiveData with value, so it must run on the main thread. The resid goes to the
     * controller first, then to resIdLiveData, which moves the comment-count observer to this
     * video.
     */
    fun setVideoInfo(videoInfo: SmallVideoInfo) {
        mVideoInfo = videoInfo
        mVideoExtController?.mCurrentPidLiveData?.value = videoInfo.resid
        resIdLiveData.value = videoInfo.resid
        // 关注刷新
        setFollow(videoInfo.isSubscribed)
        // 视频信息
        findViewById<TextView?>(R.id.tv_video_desc)?.text = videoInfo.desc
        // 顶赞数
        findViewById<TextView?>(R.id.tv_video_like_count)?.text =
            formatCount(videoInfo.likeCount)
        // 转发数
        findViewById<TextView?>(R.id.tv_video_share_count)?.text =
            formatCount(videoInfo.forwardCount)
        // 评论数
        commentCount = videoInfo.commentCount.toInt()
        // A zero count shows the prompt instead of a number, the same rule CommentCountUpdater
        // uses.
        if (videoInfo.commentCount == 0L) {
            findViewById<TextView>(R.id.tv_video_comment_count).text = "发评论"
        } else {
            findViewById<TextView?>(R.id.tv_video_comment_count)?.text =
                formatCount(videoInfo.commentCount)
        }

        // 是否顶
        findViewById<ImageView?>(R.id.iv_video_like)?.apply {
            // In both branches isSelected changes before likeButton.refresh runs, and the drawable
            // is chosen from the same isLiked flag.
            setImageResource(if (videoInfo.isLiked) {
                findViewById<ImageView>(R.id.iv_video_like)?.isSelected = true
                likeButton?.refresh()
                R.drawable.hp_video_liked
            } else {
                findViewById<ImageView>(R.id.iv_video_like)?.isSelected = false
                likeButton?.refresh()
                R.drawable.hp_video_like
            })
        }
        // 封面
        loadVideoCover(videoInfo)
        // 关注信息
        if (videoInfo.type == 15) {
            // type 15：显示 YY 头像与名称，隐藏关注
            findViewById<CircleImageView?>(R.id.iv_video_icon)?.setImageResource(R.drawable.hp_yy_icon)
            findViewById<LinearLayout?>(R.id.hp_follow_container)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tv_video_title)?.text = "YY"
        } else {
            findViewById<LinearLayout?>(R.id.hp_follow_container)?.visibility = View.VISIBLE
            CoreServices.instance.imageLoader().loadImage(
                findViewById<CircleImageView?>(R.id.iv_video_icon),
                videoInfo.avatar,
                R.drawable.default_portrait_140_140
            )
            findViewById<TextView?>(R.id.tv_video_title)?.text = videoInfo.name
        }
        // Called after mVideoInfo is replaced, so the live badge follows the new item.
        updateLivingState()
    }

    /**
     * On a living item each call parses the SVGA asset again and reports a living-tag show;
     * otherwise the badge and the animation view are both hidden.
     */
    private fun updateLivingState() {
        if (mVideoInfo?.isLiving() == true) {
            findViewById<ImageView?>(R.id.hp_iv_living_tag)?.visibility = View.VISIBLE
            SVGAParser(context).parse(
                "hp_living_now.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onError() {
                        KLog.i("HomeVideoBaseView") { "startAnim onError-->" }
                    }

                    // The animation view stays hidden until parsing succeeds; on error only the
                    // static tag is visible.
                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        KLog.i("HomeVideoBaseView") { "startAnim onComplete-->" }
                        val drawable = SVGADrawable(svgaVideoEntity)
                        findViewById<SVGAImageView?>(R.id.hp_iv_living)?.visibility =
                            View.VISIBLE
                        findViewById<SVGAImageView?>(R.id.hp_iv_living)?.setImageDrawable(
                            drawable
                        )
                        findViewById<SVGAImageView?>(R.id.hp_iv_living)?.startAnimation()
                    }
                })
            GeneralStatistics.reportLivingTagShow()
        } else {
            findViewById<SVGAImageView?>(R.id.hp_iv_living)?.visibility = View.GONE
            findViewById<ImageView?>(R.id.hp_iv_living_tag)?.visibility = View.GONE
        }
    }

    /**
     * Up to 10000 the raw number is shown; above it the value is divided by 10000 with one decimal
     * and a w suffix. Example: 10000 gives "10000", 15230 gives "1.5w", 123456 gives "12.3w".
     */
    private fun formatCount(count: Long): String {
        return if (count <= 10000) {
            count.toString()
        } else {
            String.format("%.1fw", count / 10000f)
        }
    }

    private fun loadVideoCover(info: SmallVideoInfo) {
        KLog.i("HomeVideoBaseView") { "loadVideoCover url:${info.thumb}, dpi:${info.dpi}" }
        // CROP mode fills the frame and crops the cover; any other mode fits the whole cover
        // inside it.
        if (convertDpi2DisplayMode(info.dpi) == DisplayMode.CROP) {
            findViewById<RecycleImageView>(R.id.video_cover_iv).scaleType =
                ImageView.ScaleType.CENTER_CROP
        } else {
            findViewById<RecycleImageView>(R.id.video_cover_iv).scaleType = ImageView.ScaleType.FIT_CENTER
        }
        CoreServices.instance.imageLoader().loadImage(
            findViewById<RecycleImageView>(R.id.video_cover_iv),
            info.thumb,
            -1
        )
    }

    private fun observeUserSubscribe() {
        getLifecycleOwnerInnerFragment(this)?.let { lifecycleOwner ->
            SubscribeStateManager.getStateLiveData().observe(lifecycleOwner,
                object : Observer<SubscribeStateManager.SubscribeItem> {
                    override fun onChanged(item: SubscribeStateManager.SubscribeItem?) {
                        // Applies a subscribe change only when the event's anchorId equals this
                        // item's uid and is positive, so events for other anchors or a missing id
                        // are ignored.
                        if (mVideoInfo?.uid == item?.anchorId && (item?.anchorId ?: Long.MIN_VALUE) > 0) {
                            mVideoInfo?.apply {
                                // The stored status is updated as well as the button, so a later
                                // follow click starts from this state.
                                subscribedStatus = if (item!!.isSubscribe) {
                                    1
                                } else {
                                    0
                                }
                            }
                            setFollow(item!!.isSubscribe)
                        }
                    }
                })
        }
    }

    private fun observeLikeStatus() {
        getLifecycleOwnerInnerFragment(this)?.let {
            iAsyncVideoExtService?.likeStatusLiveData?.observe(it,
                object : Observer<Map<String, VideoLikeEntity>> {
                    override fun onChanged(map: Map<String, VideoLikeEntity>) {
                        // Only the selected item applies like updates, and only from an entry
                        // keyed by its resid; other items keep their state until they are bound
                        // again.
                        if (nowSelected.value == true) {
                            // 更新本地状态
                            mVideoInfo?.let { info ->
                                map[info.resid]?.let {
                                    likeButton?.setLiked(it.likeStatus == 1)
                                    findViewById<TextView?>(R.id.tv_video_like_count)?.text =
                                        formatCount(it.likeCount)
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * Exposes the player host frame; its bottom margin is kept by applyVideoMargin.
     */
    fun getVideoViewContainer(): FrameLayout {
        return findViewById(R.id.video_container)
    }

    fun getBottomShadowView(): View {
        return findViewById<ImageView>(R.id.hp_video_bottom_shadow)
    }

    /**
     * Caches lookups by id; a null result is stored but looked up again on the next call, because
     * the elvis operator treats it as a miss.
     */
    private val viewCache = HashMap<Int, View?>()

    fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id).also { viewCache[id] = it }

    /**
     * removeObservers(owner) removes every observer that owner has on these shared LiveData, so
     * other views bound to the same fragment lose theirs too.
     */
    fun removeAllObservers() {
        getLifecycleOwnerInnerFragment(this)?.also {lifecycleOwner ->
            resIdLiveData.value?.let {
                iAsyncVideoExtService?.getSyncCommentCount(it)?.removeObservers(lifecycleOwner)
            }
            iAsyncVideoExtService?.likeStatusLiveData?.removeObservers(lifecycleOwner)
            iAsyncVideoExtService?.mVideoExtControllerFactoryLiveData?.removeObservers(lifecycleOwner)
            (HomePagePluginServiceManager.instance.routerService
                .getService("/app/TeenagerModeService") as ITeenagerModeService?)?.isTeenagerModeLiveData
                ?.removeObservers(lifecycleOwner)
            SubscribeStateManager.getStateLiveData().removeObservers(lifecycleOwner)
            HomePagePluginServiceManager.instance.homePageService?.isVideoMarginBottomLiveData()
                ?.removeObservers(lifecycleOwner)
        }
    }

    /**
     * Does nothing in teenager mode; otherwise it reports the click, then joins the live channel
     * when living is 1 or opens the user page by uid.
     */
    private fun onAnchorClick() {
        val teenagerModeLiveData =
            (HomePagePluginServiceManager.instance.routerService
                .getService("/app/TeenagerModeService") as ITeenagerModeService?)?.isTeenagerModeLiveData
        if (teenagerModeLiveData?.value == true) {
            return
        }
        mVideoInfo?.let {
            iHomePageVideoFunctionHiidoModel?.reportAnchorClick(it)
            if (it.living == 1) {// 根据living判断是否进直播間，而不是type
                // Missing sid or ssid are reported as 0.
                val sid = mVideoInfo?.sid ?: 0L
                val ssid = mVideoInfo?.ssid ?: 0L
                GeneralStatistics.reportLivingAvatarClick(
                    sid,
                    ssid
                )
                joinLiveChannel()
            } else {
                HomePagePluginServiceManager.instance.routerService
                    .getNavigationServiceInBase()
                    ?.gotoUserPage(it.uid)
            }
        }
    }

    /**
     * Builds JoinChannel from the item's sid, ssid, tpl, uid, speed template and size ratio with a
     * fixed source tag; nothing happens if the live service is not registered.
     */
    private fun joinLiveChannel() {
        mVideoInfo?.let {
            val param = JoinChannel(
                it.sid,
                it.ssid,
                "living_home_page",
                it.tpl.toString(),
                null
            )
            param.uid = it.uid
            param.isLianMai = false
            param.setYyLiteTemplate(it.speedTpl)
            param.mainStreamSizeRatio = it.sizeRatio
            val liveService = HomePagePluginServiceManager.instance.routerService
                .getService("/live/LiveController") as IVideoLiveService?
            liveService?.joinChannel(param)
        }
    }

    private fun onFollowClick() {
        // Without login only the login dialog opens; the state and the button stay unchanged.
        if (!HomepageAppUtils.isLoggedIn()) {
            HomepageAppUtils.openLoginDialog()
            return
        }

        val info = mVideoInfo
        if (info != null) {
            // The UI and subscribedStatus switch right away without waiting for the subscribe
            // call; reportFollowClick receives the state from before the toggle.
            val wasSubscribed = info.isSubscribed
            if (wasSubscribed) {
                SubscribeStateManager.unsubscribe(info.uid)
                mVideoInfo?.apply {
                    subscribedStatus = 0
                }
            } else {
                SubscribeStateManager.subscribe(info.uid)
                mVideoInfo?.apply {
                    subscribedStatus = 1
                }
            }
            // Uses the negated value from before the click, so the button matches the
            // subscribedStatus just set.
            setFollow(!wasSubscribed)
            iHomePageVideoFunctionHiidoModel?.reportFollowClick(this, info, wasSubscribed)
        }
    }

    /**
     * Text, text colour and background all follow the same flag; true gives the followed text and
     * background, false the follow ones.
     */
    private fun setFollow(follow: Boolean) {
        // 关注刷新
        findViewById<TextView?>(R.id.tv_video_follow)?.apply {
            text = if (follow) "已关注" else "关注"
        }
        findViewById<TextView?>(R.id.tv_video_follow)?.apply {
            setTextColor(if (follow) Color.parseColor("#4A000000") else Color.parseColor("#FFFFFF"))
        }
        findViewById<TextView?>(R.id.tv_video_follow)?.apply {
            setBackgroundResource(if (follow) R.drawable.hp_video_followed else R.drawable.hp_video_follow)
        }
    }

    private fun onLikeClick() {
        val info = mVideoInfo ?: return
        // markPendingLike runs before any check, so it is called even when the item is unselected,
        // offline or logged out.
        likeButton?.markPendingLike()
        // Clicks on an item that is not selected do nothing after markPendingLike.
        if (nowSelected.value == true) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, "操作失败，请检查网络", 0)
                return
            }

            if (!HomepageAppUtils.isLoggedIn()) {
                HomepageAppUtils.openLoginDialog()
                return
            }

            // The current state is read before the icon is flipped. The icon, the animation and
            // the local count all change before toggleLikeState is sent, and reportLikeClick receives
            // the state from before the click.
            val curLiked = likeButton?.isLiked() ?: false
            findViewById<ImageView?>(R.id.iv_video_like)?.run { isSelected = !curLiked }
            likeButton?.refresh()
            // The upvote animation fragment opens only on a like, never on an unlike, and only
            // when a current fragment exists.
            if (!curLiked) {
                NavManager.getCurrentFragment()?.let {
                    val fragment = UpvoteSvgaFragment()
                    fragment.show(it.childFragmentManager, "UpvoteSvgaFragment")
                }
            }
            // Example: likeCount 9999 and a like shows "10000"; an unlike at 0 stays at 0.
            updateLikeCount(!curLiked)
            iAsyncVideoExtService?.toggleLikeState(info.resid)
            iHomePageVideoFunctionHiidoModel?.reportLikeClick(info, curLiked)
        }
    }

    /**
     * Reports the click, then interrupts the out-comment scroll and, for live items, adds the
     * player intercept; the close callback undoes both and the success callback raises the share
     * count.
     */
    private fun onShareClick() {
        mVideoInfo?.let { info ->
            iHomePageVideoFunctionHiidoModel?.reportShareClick(info)

            val shareService = HomePagePluginServiceManager.instance.routerService
                .getService("/asyncvideo/HomePageVideoShareService") as IVideoShareService?
            shareService?.run {
                if (isLiveVideo()) {
                    mVideoInterceptor?.addIntercept("onClickShare")
                }
                mVideoExtController?.outCommentController?.resumeOrInterruptScroll(
                    true,
                    "点击分享"
                )
                showVideoSharePanel(info.toVideoShareInfo(), {
                    incrementShareCount()
                }, this@HomeVideoBaseView, {
                    mVideoExtController?.outCommentController?.resumeOrInterruptScroll(
                        false,
                        "点击分享"
                    )
                    if (isLiveVideo()) {
                        mVideoInterceptor?.removeIntercept("onClickShare")
                    }
                })
            }
        }
    }

    /**
     * Adds one to the stored forwardCount and shows it again; 10000 becomes 10001 and is shown as
     * "1.0w".
     */
    private fun incrementShareCount() {
        mVideoInfo?.forwardCount = (mVideoInfo?.forwardCount ?: 0L) + 1L
        findViewById<TextView?>(R.id.tv_video_share_count)?.text =
            formatCount(mVideoInfo?.forwardCount ?: 0)
    }

    /**
     * The like flag is set to 1 or 0 along with the count, and a decrement never goes below 0.
     */
    private fun updateLikeCount(isLike: Boolean) {
        mVideoInfo?.let {
            var currentLikeCount = it.likeCount
            currentLikeCount = if (isLike) {
                currentLikeCount + 1
            } else {
                if (currentLikeCount > 0) currentLikeCount - 1 else 0
            }
            it.likeCount = currentLikeCount
            it.like = if (isLike) 1 else 0
        }
        findViewById<TextView?>(R.id.tv_video_like_count)?.text =
            formatCount(mVideoInfo?.likeCount ?: 0)
    }

    /**
     * Without a controller nothing opens, but the click is still reported. With zero comments the
     * event is reported and the input box opens instead of the list.
     */
    private fun onCommentClick() {
        mVideoExtController?.apply {
            if (commentCount > 0) {
                showCommentDialog()
            } else {
                with(CoreServices.instance.reporter()) {
                    reportEvent("55803", "0004")
                }
                showCommentInput()
            }
        }
        mVideoInfo?.let { iHomePageVideoFunctionHiidoModel?.reportCommentClick(it) }
    }

    /**
     * 未点赞时执行点赞
     */
    fun likeIfNotLiked() {
        // Fires only when not liked, so it never unlikes; it reads isLiked from mVideoInfo and
        // still passes onLikeClick's selection, network and login checks.
        mVideoInfo?.run { if (!isLiked) onLikeClick() }
    }

    /**
     * Adds the out-comment view on the first show while the frame is empty; after that it only
     * switches the frame between visible and gone.
     */
    private class OutCommentVisibilityObserver(
        val outCommentController: IOutCommentController,
        val view: HomeVideoBaseView,
        val lifecycleOwner: LifecycleOwner
    ) : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            if (t == true) {
                KLog.i("OutComment") { "homePage view show out comment view" }
                view.findViewById<FrameLayout?>(R.id.outCommentLayout)?.let { frameLayout ->
                    if (frameLayout.childCount == 0) {
                        frameLayout.addView(outCommentController.getOutCommentView(view.context, lifecycleOwner))
                    }
                    frameLayout.visibility = View.VISIBLE
                }
            } else {
                KLog.i("OutComment") { "homePage hide out comment view" }
                view.findViewById<FrameLayout?>(R.id.outCommentLayout)?.let { frameLayout ->
                    frameLayout.visibility = View.GONE
                }
            }
        }
    }

}
