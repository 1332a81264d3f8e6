// Stand-in for the host app's video player view (an IVideoView): plays nothing, but reports play states and play time as a player does.
package com.yy.appbase.video.api

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.video.DisplayMode
import com.yy.appbase.video.PlayInfo
import com.yy.appbase.video.VideoPlayState

/**
 * Each video lasts [durationMs]; while playing, play time advances by [tickMs] every [tickMs] on the main looper.
 * At the end the loop count goes up and the state becomes ENDED; with mIsPlayerLoops the video starts again.
 * While mVideoInterceptLiveData holds true, play() and resume() do nothing.
 */
open class PlayerVideoView(context: Context, var durationMs: Long = 15_000L, private val tickMs: Long = 1_000L) : IVideoView {
    private val frame = FrameLayout(context)
    private val handler = Handler(Looper.getMainLooper())
    private val playState = MutableLiveData<VideoPlayState>(VideoPlayState.IDLE)
    private val loops = MutableLiveData(0)
    private val playTime = MutableLiveData(0L)
    private val totalTime = MutableLiveData(0L)
    private val playerInfo: Map<String, LiveData<*>> = mapOf("playTime" to playTime, "totalTime" to totalTime)
    private val intercept = MutableLiveData<Boolean>()
    private var info: PlayInfo? = null
    private var isPlayerLoops = false
    private var isPauseEnable = true
    private var onFirstFrame: (() -> Unit)? = null
    private var onDoubleClick: (() -> Unit)? = null
    var displayMode: DisplayMode = DisplayMode.FIT
        private set
    var progressDrawable: Drawable? = null
        private set
    var progressHeight: Int = 0
        private set
    private val tick = Runnable { advance(tickMs) }

    init {
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean = true
            override fun onDoubleTap(e: MotionEvent): Boolean {
                onDoubleClick?.invoke()
                return true
            }
        })
        frame.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    override fun getView(): View = frame
    override fun getMPlayStateLiveData(): LiveData<VideoPlayState> = playState
    override fun getMPlayLoopsTimes(): LiveData<Int> = loops
    override fun getMPlayerInfoLiveDataMap(): Map<String, LiveData<*>> = playerInfo
    override fun getMVideoInterceptLiveData(): MutableLiveData<Boolean> = intercept
    override fun getMIsPlayerLoops(): Boolean = isPlayerLoops
    override fun setMIsPlayerLoops(loops: Boolean) {
        isPlayerLoops = loops
    }
    override fun getMIsPauseEnable(): Boolean = isPauseEnable
    override fun setMIsPauseEnable(enable: Boolean) {
        isPauseEnable = enable
    }
    override fun getPlayInfo(): PlayInfo? = info
    override fun setMOnFirstFrameCallback(callback: () -> Unit) {
        onFirstFrame = callback
    }
    override fun setMOnDoubleClickCallback(callback: () -> Unit) {
        onDoubleClick = callback
    }
    override fun setVideoInfo(info: PlayInfo) {
        if (isPlaying()) stop()
        this.info = info
        loops.value = 0
    }
    override fun resetDisplayMode(mode: DisplayMode) {
        displayMode = mode
    }
    override fun setProgressDrawable(drawable: Drawable?) {
        progressDrawable = drawable
    }
    override fun setProgressHeight(height: Int) {
        progressHeight = height
    }

    override fun play() {
        if (info == null || intercept.value == true) return
        handler.removeCallbacks(tick)
        playState.value = VideoPlayState.PREPARING
        playTime.value = 0L
        totalTime.value = durationMs
        handler.post(firstFrame)
    }

    /** Preparing takes a main-loop turn, as with a player: the first frame then shows and the video plays. */
    private val firstFrame = Runnable {
        if (playState.value != VideoPlayState.PREPARING) return@Runnable
        onFirstFrame?.invoke()
        playState.value = VideoPlayState.PLAYING
        handler.postDelayed(tick, tickMs)
    }

    override fun pause() {
        if (!isPlaying() && playState.value != VideoPlayState.PREPARING) return
        handler.removeCallbacks(tick)
        playState.value = VideoPlayState.PAUSED
    }

    override fun resume() {
        if (playState.value != VideoPlayState.PAUSED || intercept.value == true) return
        playState.value = VideoPlayState.RESUME
        handler.postDelayed(tick, tickMs)
    }

    override fun stop() {
        handler.removeCallbacks(tick)
        if (playState.value == VideoPlayState.IDLE) return
        playTime.value = 0L
        playState.value = VideoPlayState.STOPPED
    }

    private fun isPlaying() = playState.value == VideoPlayState.PLAYING || playState.value == VideoPlayState.RESUME

    /** Moves play time on by [ms] (the ticker calls it; a test may too). */
    fun advance(ms: Long) {
        if (!isPlaying()) return
        handler.removeCallbacks(tick)
        val time = minOf(durationMs, (playTime.value ?: 0L) + ms)
        playTime.value = time
        if (time < durationMs) {
            handler.postDelayed(tick, tickMs)
            return
        }
        loops.value = (loops.value ?: 0) + 1
        playState.value = VideoPlayState.ENDED
        if (isPlayerLoops) {
            playTime.value = 0L
            playState.value = VideoPlayState.PLAYING
            handler.postDelayed(tick, tickMs)
        }
    }
}
