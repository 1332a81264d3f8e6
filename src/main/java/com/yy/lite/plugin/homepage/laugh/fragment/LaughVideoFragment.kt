package com.yy.lite.plugin.homepage.laugh.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.yy.appbase.quiz.ILaughVideoController
import com.yy.appbase.quiz.IVideoQuizController
import com.yy.appbase.quiz.IVideoQuizControllerFactory
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.bean.toVideoShareInfo
import com.yy.lite.plugin.homepage.ui.fragment.HomeVideoFragment
import com.yy.yylite.baseapi.util.addViewForce
import java.util.HashMap

class LaughVideoFragment : HomeVideoFragment() {

    /**
     * Holds the latest (current, total) play time pair. onPlayTimeChanged fills it and
     * createController hands it to the factory, so the controller can follow playback progress.
     */
    private val playProgressLiveData = MutableLiveData<Pair<Long, Long>>()
    /**
     * These flags are fixed for this fragment. The first three are returned by the supportsLoop,
     * supportsAutoPlay and supportsPause overrides below.
     */
    private val loopEnabled = false
    private val autoPlayEnabled = false
    private val pauseEnabled = false
    private val progressVisible = true

    /**
     * Converted once from 2dp to pixels when the fragment is constructed, then returned by
     * videoProgressHeight.
     */
    private val progressBarHeight = DensityUtil.dp2px(2.0f)
    private val progressDrawable: Drawable?

    private var controller: ILaughVideoController? = null

    /**
     * Loaded at construction through a static application context, because the fragment has no
     * context of its own before it is attached.
     */
    init {
        progressDrawable = RuntimeContext.sApplicationContext.resources
            .getDrawable(R.drawable.hp_laugh_video_progress_style)
    }

    override val videoProgressDrawable: Drawable? get() {
        return progressDrawable
    }

    override val videoProgressHeight: Int get() {
        return progressBarHeight
    }

    override val supportsAutoPlay: Boolean get() {
        return autoPlayEnabled
    }

    override val supportsPause: Boolean get() {
        return pauseEnabled
    }

    override val supportsLoop: Boolean get() {
        return loopEnabled
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's XML layout params are not applied and attaching
        // the view is left to the caller.
        return inflater.inflate(R.layout.hp_layout_home_video_extend_fragment, null)
    }

    override fun initView() {
        super.initView()
    }

    /**
     * Observation starts only after the base setup, so when a factory arrives createController can
     * read the view model's video view and its play-state LiveData.
     */
    override fun setupVideoPlayer() {
        super.setupVideoPlayer()
        observeControllerFactory()
    }

    override fun onPlayTimeChanged(current: Long, total: Long) {
        super.onPlayTimeChanged(current, total)
        // Publishes each play time tick to the controller. LiveData requires that setting the
        // value happens on the main thread.
        playProgressLiveData.value = Pair(current, total)
    }

    private fun observeControllerFactory() {
        // Observed with the fragment as lifecycle owner. The first factory emission for a view
        // builds the controller and adds its view; later ones keep it. With no home page service
        // nothing is observed and no controller is ever created.
        HomePagePluginServiceManager.instance.homePageService?.videoQuizControllerFactoryLiveData?.observe(
            this, FactoryObserver(this)
        )
    }

    /**
     * Holds the fragment so its callbacks reach the fragment's player and state. Every emission
     * goes to createController, which returns early once a controller exists.
     */
    private class FactoryObserver(private val fragment: LaughVideoFragment) :
        Observer<IVideoQuizControllerFactory> {
        override fun onChanged(factory: IVideoQuizControllerFactory) {
            createController(factory)
        }

        /**
         * An inner class, so it can use the observer's fragment. It is passed to the factory as
         * the controller's way to drive playback.
         */
        private inner class VideoController(private val factory: IVideoQuizControllerFactory) :
            IVideoQuizController.IVideoController {
            override fun pause() {
                // Each command is ignored while this fragment is not selected, so only the
                // selected page's controller acts on playback.
                if (!fragment.isSelected()) return

                KLog.i("LaughVideoFragment") { "[pause] hasPlayInfo:${fragment.videoStarted}" }
                fragment.viewModel?.videoView?.pause()
            }

            override fun replay() {
                if (!fragment.isSelected()) return

                KLog.i("LaughVideoFragment") { "[replay] hasPlayInfo:${fragment.videoStarted}" }
                // A video that has already started is replayed through the slide player. Otherwise
                // the fragment first fetches play info through getVideoInfoToPlay.
                if (fragment.videoStarted) {
                    fragment.slidePlayer?.playVideo(true)
                } else {
                    fragment.getVideoInfoToPlay(11)
                }
            }

            override fun resume() {
                if (!fragment.isSelected()) return

                KLog.i("LaughVideoFragment") { "[resume] hasPlayInfo:${fragment.videoStarted}" }
                fragment.viewModel?.videoView?.resume()
            }

            override fun stop() {
                if (!fragment.isSelected()) return

                KLog.i("LaughVideoFragment") { "[stop] hasPlayInfo:${fragment.videoStarted}" }
                fragment.viewModel?.videoView?.stop()
            }

        }

        private fun createController(factory: IVideoQuizControllerFactory) {
            KLog.i("LaughVideoFragment") { "createLaughVideoController context:${fragment.context}" }
            fragment.run {
                val context = fragment.context ?: return
                // One controller per view: a second emission would add a second controller view.
                if (controller != null) return
                // With no fragment arguments, a new Bundle is filled and passed to the factory but
                // not set on the fragment. Existing arguments are changed in place.
                val arguments = arguments ?: Bundle()
                // The page tag is "HomePage" when the view model is on the home page. Otherwise a
                // tag already in the arguments is kept, falling back to "HomePageDetail".
                val pageTag = if (viewModel?.isHomePage == true) {
                    "HomePage"
                } else {
                    arguments.getString("pageTag") ?: "HomePageDetail"
                }
                arguments.putString("pageTag", pageTag)
                // This is the slot right after this module's data in the adapter. For example,
                // index 4 gives 5, and the -1 fallback with no adapter gives 0.
                arguments.putInt(
                    "nextInsertPosition",
                    (viewModel?.videoAdapter?.indexOfData(moduleData) ?: -1) + 1
                )
                arguments.putInt("position", moduleData?.position ?: 0)
                arguments.putInt("subPosition", moduleData?.subPosition ?: 0)
                arguments.putString("resId", video?.videoId)
                // This may be null when the view model or its video view is absent, and it is
                // passed on as is.
                val playStateLiveData =
                    viewModel?.videoView?.mPlayStateLiveData
                val playController = VideoController(factory)

                val laughController = factory.createLaughVideoController(
                    context,
                    this,
                    arguments,
                    selectedLiveData,
                    playStateLiveData,
                    playController,
                    (video as? SmallVideoInfo)?.toVideoShareInfo(),
                    playProgressLiveData
                )
                controller = laughController
                if (video is SmallVideoInfo) {
                    (video as? SmallVideoInfo)?.let {
                        controller?.mShareVideoInfo = it.toVideoShareInfo()
                    }
                }
                // 280dp in pixels, set before the controller's view is added to the container.
                laughController.mLaughValueViewBottomHeight = DensityUtil.dp2px(280.0f)
                // If the front extra container is not found, the controller is still kept but its
                // view is never shown.
                getCachedViewById<FrameLayout>(R.id.hp_front_extra_container)?.addViewForce(laughController.getView())
            }
        }
    }

    override fun updateVideoInfo(videoInfo: SmallVideoInfo) {
        super.updateVideoInfo(videoInfo)
        // Keeps an existing controller's share info in step with the new video. Before a
        // controller exists, createController takes the share info from the current video instead.
        controller?.mShareVideoInfo = videoInfo.toVideoShareInfo()
    }
    override fun onPageSelected() {
        super.onPageSelected()

    }

    /**
     * Resolved through the view cache, so repeated reads by the base class avoid findViewById.
     */
    override val uiContainer: ViewGroup? get() {
        return getCachedViewById<FrameLayout>(R.id.hp_ui_container)
    }

    /**
     * Created lazily on first lookup; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view of the fragment's root by id and caches the result.
    private fun <T : View> getCachedViewById(@IdRes id: Int): T? {
        if (viewCache == null) viewCache = HashMap()
        // A cached null falls through to findViewById again, so an id that was missing is retried
        // on every call. Nothing is cached while the fragment has no root view.
        var view = viewCache?.get(id)
        if (view == null) {
            val root = this.getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        // Beyond View, the cast is not checked at run time, which is why the warning is
        // suppressed.
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    private fun clearCachedViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed root, so they are dropped here, as is the
        // controller whose view was in it.
        clearCachedViews()
        // Clearing it lets createController build a fresh controller for the next view instead of
        // returning early.
        controller = null
    }

    companion object
}
