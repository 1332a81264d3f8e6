/*
 * Keeps per-page state for a sliding video player: the attached video view, the adapter, progress
 * and completion callbacks, paging fields, and live data for play state, playing module,
 * collection and video view. setupVideoView attaches a view, and isCurrentPageSelected reads the
 * play state.
 */
package com.yy.lite.plugin.homepage.player.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.video.api.IVideoView
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.statics.metric.VideoFirstFrameStatistic
import com.yy.lite.plugin.homepage.ui.adapter.HomeVideoPageAdapter

class SlideVideoViewModel(baseEnv: BaseEnv): YYViewModel(baseEnv) {
    var videoView: IVideoView ?= null
        private set
    var videoAdapter:HomeVideoPageAdapter? = null
    val videoInfo:SmallVideoInfo? = null
    var onProgressCallback: ((progress: Int, title: String) -> Unit)? = null
    var onCompleteCallback: (() -> Unit)? = null
    val playState = MutableLiveData<Int>()
    val playingModuleUuid = MutableLiveData<String>()
    val collectionId = MutableLiveData<Int>()
    val videoViewLiveData = MutableLiveData<IVideoView>()
    var isHomePage: Boolean = false
    var currentPage = 1
    var pendingIndex: Int = 0
    var pendingPushId: String? = null


    /**
     * Set through the setters below; each call replaces any earlier callback.
     */
    private var positionMatchCallback: (() -> Unit)? = null
    private var detailBackPressedCallback: ((source: Int, pushId: String) -> Unit)? = null

    fun setOnPositionMatch(callback: () -> Unit) {
        positionMatchCallback = callback
    }

    fun setOnDetailBackPressed(callback: (source: Int, pushId: String) -> Unit) {
        detailBackPressedCallback = callback
    }

    fun currentVideoInfo(): SmallVideoInfo? = videoInfo

    /**
     * Hooks first-frame reporting before it publishes the view. postValue delivers the view to
     * observers later on the main thread, while the field is set at once.
     */
    fun setupVideoView(videoView: IVideoView) {
        videoView.setMOnFirstFrameCallback {
            VideoFirstFrameStatistic.onFirstFrameSuccess()
        }
        videoViewLiveData.postValue(videoView)
        this.videoView = videoView
    }

    /**
     * True only when the play state holds 1; an unset state counts as not selected.
     */
    fun isCurrentPageSelected(): Boolean {
        return playState.value?.let {
            it == 1
        }?:false
    }
}
