/*
 * Lays a quiz controller's view over a slide-video page and lets that controller steer playback
 * and decide whether taps on the video's buttons are intercepted. initView subscribes to two
 * sources: the controller factory from the home page service, and the playing module uuid in the
 * host fragment's SlideVideoViewModel. Either may arrive first, and whichever event finds both a
 * factory and a matching uuid calls refreshQuizController. That method builds the controller once,
 * fills its argument bundle, wires it to the video view and the selection state, and attaches its
 * view to the front container.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.yy.appbase.quiz.IVideoQuizController
import com.yy.appbase.quiz.IVideoQuizControllerFactory
import com.yy.base.logger.KLog
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment
import com.yy.lite.plugin.homepage.ui.widget.LikeStateChecker
import com.yy.yylite.baseapi.util.addViewForce

/**
 * Video page fragment that lays a quiz controller over the playing video.
 */
class HomeVideoQuizFragment : HomeVideoFragment {

    constructor(): super()

    /**
     * Set only by QuizFactoryObserver; while it is null, refreshQuizController builds nothing and
     * can run again on a later event.
     */
    private var quizControllerFactory: IVideoQuizControllerFactory? = null

    private var quizFullScreen = false

    /**
     * Once non-null it stays set, so later factory or uuid events never build a second controller.
     */
    private var quizController: IVideoQuizController? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hp_layout_home_video_extend_fragment, null)
    }

    override fun initView() {
        super.initView()
        KLog.d("HomeVideoQuizFragment") {
            "type=${moduleData?.type},${video?.videoId}"
        }

        // The view model comes from the host fragment, so every page reads the same playingModuleUuid,
        // while the observers use this page's lifecycle.
        this.getHostFragment()?.apply {
            HomePagePluginServiceManager.homePageService?.getVideoQuizControllerFactoryLiveData()
                    ?.observe(this@HomeVideoQuizFragment, QuizFactoryObserver(this, this@HomeVideoQuizFragment))

            YYViewModelProviders.of(this).get(SlideVideoViewModel::class.java).playingModuleUuid.observe(this@HomeVideoQuizFragment,
                Observer<String> {
                    // Only the page whose uuid matches the playing module's uuid builds a
                    // controller.
                    if (it == moduleData?.uuid) {
                        refreshQuizController()
                    }
                })
        }
    }

    /**
     * Holds the host fragment only to look up the shared SlideVideoViewModel when a factory
     * arrives.
     */
    private class QuizFactoryObserver(private val fragment: Fragment, private val quizFragment: HomeVideoQuizFragment)
        : Observer<IVideoQuizControllerFactory> {
        override fun onChanged(t: IVideoQuizControllerFactory) {
            quizFragment.quizControllerFactory = t
            // This covers a factory that arrives after the uuid already matches. Together with
            // the uuid observer, either arrival order ends in one build.
            if (YYViewModelProviders.of(fragment).get(SlideVideoViewModel::class.java).playingModuleUuid.value == quizFragment.moduleData?.uuid) {
                quizFragment.refreshQuizController()
            }
        }
    }

    private fun refreshQuizController() {
        if (quizController != null) {
            return
        }
        // With no factory yet, run is skipped and quizController stays null.
        quizController = quizControllerFactory?.run {
            // Without fragment arguments a fresh bundle is used; it is passed to the factory but
            // not stored on the fragment.
            var args = arguments
            if (args == null) {
                args = Bundle()
            }
            //init page tag
            val pageTag = if (viewModel?.isHomePage == true) "HomePage" else args!!.getString("pageTag") ?: "HomePageDetail"
            args!!.putString("pageTag", pageTag)
            //init insert.position
            args!!.putInt("nextInsertPosition", (viewModel?.videoAdapter?.indexOfData(moduleData) ?: -1) + 1)
            //init position
            args.putInt("position", moduleData?.position ?: 0)
            //init subPosition
            args.putInt("subPosition", moduleData?.subPosition ?: 0)
            //init resId
            args.putString("resId", video?.videoId)

            createVideoQuizController(context!!, this@HomeVideoQuizFragment, args)
        }?.apply {
            setMIsSelectLiveData(selectedLiveData)
            // Each command reaches the video view only while this page is selected, so a quiz on
            // an off-screen page cannot drive playback.
            setMVideoController(object : IVideoQuizController.IVideoController {
                override fun pause() {
                    if (isSelected()) {
                        viewModel?.videoView?.pause()
                    }
                }

                override fun replay() {
                    if (isSelected()) {
                        viewModel?.videoView?.play()
                    }
                }

                override fun resume() {
                    if (isSelected()) {
                        viewModel?.videoView?.resume()
                    }
                }

                override fun stop() {
                    if (isSelected()) {
                        viewModel?.videoView?.stop()
                    }
                }
            })
            setMVideoPlayStateLiveData(viewModel?.videoView?.getMPlayStateLiveData())
            // Nothing is added if this fragment has no view yet or the layout has no front
            // container.
            this@HomeVideoQuizFragment.view?.findViewById<FrameLayout>(R.id.hp_front_extra_container)?.addViewForce(view)
            bindClickInterruptor()
        }
    }

    private fun bindClickInterruptor() {
        // Each getter is read when its button is tapped: the controller receives a distinct code
        // per button and its answer decides the interception, and without a controller nothing is
        // intercepted.
        videoView?.clickInterruptor = object : LikeStateChecker {
            override val interceptAnchorClick: Boolean get() = quizController?.onVideoViewFunctionClick(5) ?: false

            override val interceptFollowClick: Boolean get() = quizController?.onVideoViewFunctionClick(4) ?: false

            override val interceptCommentClick: Boolean get() = quizController?.onVideoViewFunctionClick(
                    3) ?: false

            override val interceptShareClick: Boolean get() = quizController?.onVideoViewFunctionClick(
                    2) ?: false

            override val interceptLikeClick: Boolean get() = quizController?.onVideoViewFunctionClick(1) ?: false
        }
    }

    override val supportsLoop: Boolean get() {
        //当前在全屏状态,循环播放
        return quizFullScreen
    }

    /**
     * Looked up on each read, so it is null before the view exists or after it is destroyed.
     */
    override val uiContainer: ViewGroup? get() {
        return view?.findViewById<FrameLayout>(R.id.hp_ui_container)
    }

    override val guideContainer: ViewGroup? get() {
        return view?.findViewById<FrameLayout>(R.id.hp_guide_container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
