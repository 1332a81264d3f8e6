/*
 * Keeps one shared video view, held by the slide view model, in step with whether this fragment's
 * module is the selected one inside a selected horizontal-slide parent. The init block subscribes,
 * for the fragment's lifecycle, to module selection, parent selection, the home-page intercept
 * flag and the video service's resume flag. Selection changes go through
 * handleSelectedStatusChange, which either moves the view into this fragment's container, loads a
 * PlayInfo and plays, or stops the view when this module owns playback. Ownership is written to
 * playingModuleUuid when the view is attached and read later to decide whether to stop.
 */
package com.yy.lite.plugin.homepage.player.ui

import android.view.View
import android.view.ViewGroup
import com.yy.appbase.service.IAsyncVideoExtService
import com.yy.appbase.service.homepage.IHomePageService
import com.yy.appbase.video.PlayInfo
import com.yy.appbase.video.api.IVideoService
import com.yy.appbase.video.api.IVideoView
import com.yy.base.logger.KLog
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.bean.SmallVideoReportUtils
import com.yy.lite.plugin.homepage.horizontal.HorizontalSlideFragment
import com.yy.lite.plugin.homepage.horizontal.viewmodel.HorizontalSlideVideoViewModel
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.ui.fragment.HomeVideoBaseFragment
import com.yy.lite.plugin.homepage.ui.fragment.base.getPortraitParentFragment
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

/**
 * 视频View管理delegate
 * 封装隐藏视频View的逻辑，包括数据、新建或attach、显示、播放视频、停止视频等
 */
class VideoViewDelegate(
        val mVideoFragment: HomeVideoBaseFragment,
        val mVideoViewModel: SlideVideoViewModel
) {
    /**
     * Last value seen from the parent's selectedLiveData; it is written after each handled event
     * so the observer can tell a switch to selected from a repeat.
     */
    private var isSelected = false
    /**
     * Result of the previous handleSelectedStatusChange call, used to drop a second selected event
     * while already selected.
     */
    private var lastSelectStatus = false

    init {
        //是否选中同一个fragment
        mVideoFragment.moduleViewModel?.moduleSelectLiveData?.observe(mVideoFragment, androidx.lifecycle.Observer {
            KLog.d("VideoViewDelegate"){"$this...[mInnerSelectedDataLiveData] isOutFragmentSelected:${isParentFragmentSelected()}"}
            // A change of the selected module is acted on only while the parent fragment is
            // selected; the handler then compares uuids to choose play or stop.
            if (isParentFragmentSelected()) {
                handleSelectedStatusChange()
            }
        })


        val parentFragment = mVideoFragment.parentFragment
        if (parentFragment is HorizontalSlideFragment) {
            parentFragment.selectedLiveData?.observe(mVideoFragment, androidx.lifecycle.Observer {
                KLog.d("VideoViewDelegate"){"$this...[mIsSelectLiveData] select:${it}"}

                // While the view model reports isCurrentPageSelected as true, parent selection
                // events are ignored and isSelected is not updated either.
                if (this.mVideoViewModel.isCurrentPageSelected()) {
                    return@Observer
                }

                //未选中时只处理变为选中，已选中时每次变化都处理
                if (!isSelected) {
                    if (it) {
                        handleSelectedStatusChange()
                    }
                } else {
                    handleSelectedStatusChange()
                }

                isSelected = it
            })
        }

        HomePagePluginServiceManager.homePageService
                ?.videoPlayerInterceptorLiveData?.value?.mIsInterceptLiveData?.observe(mVideoFragment, androidx.lifecycle.Observer {
            // The intercept flag is forwarded only on the home page.
            if (mVideoViewModel.isHomePage) {
                mVideoViewModel.videoView?.mVideoInterceptLiveData?.value = it
            }
        })

        (HomePagePluginServiceManager.instance.routerService.getService("/app/VideoService") as IVideoService?)?.isVideoResumeLiveData()?.observe(mVideoFragment, androidx.lifecycle.Observer{
            // The resume flag acts on the shared view whichever module holds it: true resumes,
            // false pauses.
            if (it) {
                KLog.i("VideoViewDelegate"){"[resume]"}
                mVideoViewModel.videoView?.resume()
            } else {
                KLog.i("VideoViewDelegate"){"[pause]"}
                mVideoViewModel.videoView?.pause()
            }
        })

    }

    private fun handleSelectedStatusChange(){
        // Selected needs both a uuid match with the selected module and a selected parent; either
        // one failing counts as deselected.
        var isSelect = isSameDataAsFragment() && isParentFragmentSelected()

        // Only repeated selected events are dropped; a deselected event always runs. Example:
        // selected, selected, deselected runs the first and third calls.
        if (isSelect && lastSelectStatus) {
            return
        }

        lastSelectStatus = isSelect
        KLog.i("VideoViewDelegate"){"[handleSelectedStatusChange] isSelect:${isSelect}"}

        if (isSelect) {
            KLog.d("VideoViewDelegate"){"isSelect"}
            if (isSelectedPosition()) {
                // Attaching and loading info happen only when the view sits outside this
                // container; an already attached view keeps its current PlayInfo.
                if (!isViewAttachedToLayout()) {
                    addVideoView()
                    mVideoViewModel.videoView?.let { setVideoInfoToView(it) }
                }
                KLog.i("VideoViewDelegate"){"hasPlayInfo:${mVideoFragment.video}, "}
                // Play starts on this path only once the fragment reports videoStarted.
                if (mVideoFragment.videoStarted) {
                    playVideo()
                }
            }
        } else {
            // Stops only when playingModuleUuid names this module, so deselecting a fragment that
            // does not own the view leaves the other module's playback running.
            if (isCurrentPositionPlaying()) {
                stopVideo()
            }
        }
    }

    private fun isHorizontalAutoPlay(): Boolean {
        // Reads slideActive from the HorizontalSlideVideoViewModel scoped to the portrait parent
        // fragment; with no such parent the report gets false.
        val fragment = mVideoFragment.getPortraitParentFragment()
        return fragment?.let{
            YYViewModelProviders.of(it).get(HorizontalSlideVideoViewModel::class.java).slideActive
        } ?: false
    }

    /**
     * 检查该fragment是否是新的，同一个fragment复用但数据发生变化返回false
     */
    private fun isSameDataAsFragment(): Boolean {
        // Uses ==, so a missing selected value and missing moduleData both give null and count as
        // a match; a selected value of another type is cast to null.
        return (mVideoFragment.moduleViewModel?.moduleSelectLiveData?.value as? HomePageBaseModuleData)?.uuid == mVideoFragment.moduleData?.uuid
    }

    private fun isParentFragmentSelected(): Boolean {
        // A missing parent, null selectedLiveData or null value all count as not selected.
        return ((mVideoFragment.parentFragment as? HorizontalSlideFragment)?.selectedLiveData?.value ?: false) == true
    }

    private fun isSelectedPosition(): Boolean {
        return isSelectedCurrentPosition()
    }

    fun checkAndPlay(info: SmallVideoInfo) {
        // Does nothing while the view model holds no video view.
        mVideoViewModel.videoView?.let {
            KLog.i("VideoViewDelegate") { "checkAndPlay desc:${info.desc}, isPrepare:${isSelectedPosition()}, isAdd: ${isViewAttachedToLayout()}" }

            if (isSelectedPosition()) {//自己选中
                if (!isViewAttachedToLayout()) {
                    addVideoView()
                }

                // Info is set and play is requested even if isVideoStarted is false. playVideo
                // still checks supportsAutoPlay.
                it.setVideoInfo(createPlayInfo(info))
                playVideo()
            }
        }
    }

    fun createPlayInfo(info: SmallVideoInfo): PlayInfo {
        // A missing push id is reported as an empty string.
        val pushId = mVideoViewModel.pendingPushId ?: ""
        return PlayInfo(
                url = info.resUrl,
                resId = info.resid,
                desc = info.desc,
                index = mVideoViewModel.pendingIndex,
                biz = info.biz,
                dpi = info.dpi,
                reportMap = SmallVideoReportUtils.buildPlayerStatisMap(
                        info,
                        getPlaySource(),
                        pushId,
                        mVideoViewModel.currentPage,
                        isHorizontalAutoPlay()
                )
        )
    }

    private fun createAnchorPlayInfo(work: SmallVideoAnchorWork): PlayInfo {
        return PlayInfo(
                url = work.resUrl,
                resId = work.resId,
                desc = "",
                index = mVideoViewModel.pendingIndex,
                dpi = work.dpi,
                reportMap = SmallVideoReportUtils.buildAnchorStatisMap(
                        work,
                        mVideoFragment.moduleData?.position ?: 0,
                        mVideoFragment.moduleData?.type ?: 6,
                        getPlaySource(),
                        mVideoViewModel.currentPage,
                        isHorizontalAutoPlay()
                )
        )
    }

    /**
     * 上报用的播放来源："1"或"2"
     */
    private fun getPlaySource(): String {
        // Taken when the PlayInfo is built: "1" on the home page, else "2".
        return if (mVideoViewModel.isHomePage) "1" else "2"
    }

    /**
     * 播放视频。
     *
     * 如果[ignoreCheckAutoPlay]为true，则不检查[HomeVideoBaseFragment.supportsAutoPlay]
     */
    fun playVideo(ignoreCheckAutoPlay: Boolean = false) {
        KLog.i("VideoViewDelegate") { "[playVideo] ignore:$ignoreCheckAutoPlay, hasVideoInfo:${mVideoFragment.videoStarted}" }

        // Passing true skips only the supportsAutoPlay check; the pid is still published, and a
        // missing view means nothing plays.
        if (ignoreCheckAutoPlay || mVideoFragment.supportsAutoPlay) {
            updateVideoExtPid()
            mVideoViewModel.videoView?.let {
                // Looping follows supportsLoop.
                it.mIsPlayerLoops = mVideoFragment.supportsLoop
                // Loop and pause settings are copied from the fragment before every play call, so
                // each fragment reusing the view applies its own.
                it.mIsPauseEnable = mVideoFragment.supportsPause
                it.play()
            }
        }
    }

    /**
     * 是否位于当前选中的fragment
     */
    fun isSelectedCurrentPosition(): Boolean {
        KLog.i("VideoViewDelegate") { "[isSelectedCurrentPosition] mVideoFragment.data: ${mVideoFragment.moduleData?.uuid}...." +
                "${mVideoFragment.moduleViewModel?.moduleSelectLiveData?.value?.uuid}" }
        // Unlike isSameDataAsFragment, null moduleData gives false here even when the selected
        // value is also null.
        return mVideoFragment.moduleData != null &&
                mVideoFragment.moduleData?.uuid == mVideoFragment.moduleViewModel?.moduleSelectLiveData?.value?.uuid
    }

    /**
     * 当前播放视频是否位于当前view
     */
    private fun isCurrentPositionPlaying(): Boolean {
        KLog.i("VideoViewDelegate") { "[isCurrentPositionPlaying] playingPos:${mVideoViewModel.playingModuleUuid.value}...." +
                "fragment pos:${mVideoFragment.moduleData?.uuid}" }
        // Both sides null also compare equal, for example no owner recorded and no module data.
        return mVideoViewModel.playingModuleUuid.value == mVideoFragment.moduleData?.uuid
    }

    private fun stopVideo() {
        // The stop goes to the shared view regardless of which module it currently shows.
        mVideoViewModel.videoView?.stop()
    }

    /**
     * 更新异步视频后缀pid
     */
    private fun updateVideoExtPid() {
        // Only the two known video types give a pid; any other value, null included, leaves the
        // published pid unchanged.
        val pid = when (val video = mVideoFragment.video) {
            is SmallVideoInfo -> video.resid
            is SmallVideoAnchorWork -> video.resId
            else -> null
        }
        KLog.i("VideoViewDelegate") { "[updateVideoExtPid] reset pid: $pid" }
        if (pid != null) {
            (HomePagePluginServiceManager.instance.routerService.getService("/asyncvideo/AsyncVideoExtService") as IAsyncVideoExtService?)
                    ?.currentPidLiveData?.value = pid
        }
    }


    fun refreshVideoExtPid() {
        // Public entry that republishes the current fragment's pid to the async video service.
        updateVideoExtPid()
    }

    /**
     * Observes the intercept flag again, as the init block does; the observer added before is
     * dropped first, so repeated calls keep one.
     */
    fun registerInterceptObserver() {
        HomePagePluginServiceManager.homePageService
                ?.videoPlayerInterceptorLiveData?.value?.mIsInterceptLiveData?.let { liveData ->
            liveData.removeObservers(mVideoFragment)
            liveData.observe(mVideoFragment, androidx.lifecycle.Observer {
                if (mVideoViewModel.isHomePage) {
                    mVideoViewModel.videoView?.mVideoInterceptLiveData?.value = it
                }
            })
        }
    }

    fun unregisterInterceptObserver() {
        // Removes every observer this fragment registered on the intercept flag, the one from init
        // included.
        HomePagePluginServiceManager.homePageService
                ?.videoPlayerInterceptorLiveData?.value?.mIsInterceptLiveData?.removeObservers(mVideoFragment)
    }

    private fun isViewAttachedToLayout(): Boolean {
        // Identity check against the container; if both the container and the view's parent are
        // null this also returns true, and no attach happens.
        return mVideoFragment.videoContainer === mVideoViewModel.videoView?.view?.parent
    }

    /**
     * 添加view到布局
     */
    private fun addVideoView() {
        KLog.i("VideoViewDelegate") { "[addVideoView]" }
        mVideoViewModel.videoView?.apply {
            val parent = view.parent
            if (parent != null) {
                KLog.i("VideoViewDelegate") { "parent exist" }
                // A view already in this container is left in place; one in another container is
                // detached, stopped and added here.
                if (parent !== mVideoFragment.videoContainer) {
                    KLog.i("VideoViewDelegate") { "last parent remove video view" }
                    (parent as ViewGroup).removeView(view)

                    // Stopping before the move keeps the previous module's playback from
                    // continuing in this container.
                    mVideoViewModel.videoView?.stop()
                    mVideoFragment.videoContainer?.addView(view)
                }
            } else {
                // If videoContainer is null the view stays detached, yet the steps below still run
                // and record this module as owner.
                mVideoFragment.videoContainer?.addView(view)
                KLog.i("VideoViewDelegate") { "no parent add video view" }
            }
            setProgressDrawable(mVideoFragment.videoProgressDrawable)
            setProgressHeight(mVideoFragment.videoProgressHeight)
            mVideoFragment.coverView?.visibility = View.GONE
            // isCurrentPositionPlaying compares against this uuid when deciding to stop.
            mVideoViewModel.playingModuleUuid.value = mVideoFragment.moduleData?.uuid            //视频添加的模块绑定到视频播放
        }
    }

    /**
     * 设置播放信息
     */
    private fun setVideoInfoToView(view: IVideoView) {
        // The builder is chosen by the runtime type of video; any other type gives null and the
        // view keeps its earlier info.
        val info = when (mVideoFragment.video) {
            is SmallVideoInfo -> (mVideoFragment.video as? SmallVideoInfo)?.let {
                createPlayInfo(it)
            }
            is SmallVideoAnchorWork -> (mVideoFragment.video as? SmallVideoAnchorWork)?.let {
                createAnchorPlayInfo(it)
            }
            else -> null
        }
        info?.also {
            view.setVideoInfo(it)
        }
    }

    companion object
}
