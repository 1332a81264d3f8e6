/*
 * Video fragment for the hold-laugh guide. After player setup it observes a shared controller
 * factory and builds a guide controller whose content fragment fills a child container. Play
 * progress is forwarded to that controller as (playTime, totalTime) pairs, and a process-wide flag
 * records that a guide page was selected.
 */
package com.yy.lite.plugin.homepage.laugh.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yy.appbase.quiz.IVideoQuizControllerFactory
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.ui.fragment.HomeVideoFragment

class HoldLaughVideoGuideFragment : HomeVideoFragment() {

    private val playProgressLiveData = MutableLiveData<Pair<Long, Long>>()

    companion object {
        // This flag is shared by all instances and only ever set to true here, so it stays true
        // once any guide page is selected.
        private var pageSelected: Boolean = false

        /** Whether any guide page has been selected so far. */
        fun isPageSelected(): Boolean = pageSelected
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? =
        inflater.inflate(R.layout.hp_layout_home_video_hold_laugh_guide_fragment, null)

    override fun setupVideoPlayer() {
        super.setupVideoPlayer()
        initHoldLaughVideoGuideController()
    }

    override fun onPlayTimeChanged(playTime: Long, totalTime: Long) {
        super.onPlayTimeChanged(playTime, totalTime)
        playProgressLiveData.value = Pair(playTime, totalTime)
    }

    private inner class ControllerObserver : Observer<IVideoQuizControllerFactory> {
        override fun onChanged(factory: IVideoQuizControllerFactory) {
            createController(factory)
        }

        fun createController(factory: IVideoQuizControllerFactory) {
            KLog.i("HoldLaughVideoGuideFragment") {
                "initHoldLaughVideoGuideController context:$context"
            }
            context?.let {
                // The fragment's own arguments bundle is reused when present, so the values below
                // are written onto it.
                val arguments = arguments ?: Bundle()
                // On the home page the tag is always "HomePage". Elsewhere an existing pageTag
                // argument is kept, and "HomePageDetail" is used when there is none.
                val pageTag =
                    if (viewModel?.isHomePage == true) "HomePage"
                    else arguments.getString("pageTag") ?: "HomePageDetail"
                arguments.putString("pageTag", pageTag)
                // This is one past the module's index in the adapter. For example, index 3 gives
                // 4, and a null viewModel or adapter gives 0.
                val nextInsertPosition =
                    (viewModel?.videoAdapter?.indexOfData(
                        moduleData
                    ) ?: -1) + 1
                arguments.putInt("nextInsertPosition", nextInsertPosition)
                arguments.putInt("position", moduleData?.position ?: 0)
                arguments.putInt("subPosition", moduleData?.subPosition ?: 0)
                arguments.putString("resId", video?.videoId)
                val playStateLiveData = viewModel?.videoView?.mPlayStateLiveData
                val playLoopsTimes = viewModel?.videoView?.mPlayLoopsTimes
                val controller = factory.createHoldLaughGuideController(
                    it, this@HoldLaughVideoGuideFragment, arguments, selectedLiveData,
                    playProgressLiveData, playStateLiveData, playLoopsTimes
                )
                // Using replace means a later factory emission swaps in the new controller's
                // fragment. commitAllowingStateLoss lets the commit run even after state is saved.
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.hp_hold_laugh_guide_container,
                        controller.contentFragment
                    )
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * With this fragment as the lifecycle owner, each factory value triggers createController
     * while the fragment is active, and the observer is removed when the fragment is destroyed.
     */
    private fun initHoldLaughVideoGuideController() {
        HomePagePluginServiceManager.homePageService
            ?.videoQuizControllerFactoryLiveData
            ?.observe(this@HoldLaughVideoGuideFragment, ControllerObserver())
    }

    override fun onPageSelected() {
        super.onPageSelected()
        pageSelected = true
    }

}
