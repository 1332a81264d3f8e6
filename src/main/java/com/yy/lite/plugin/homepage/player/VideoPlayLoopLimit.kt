/*
 * Pauses a looping video after a configured number of loop events, and restarts the count whenever
 * playback pauses, stops, errors or ends. startObserver ties two LiveData observers to the
 * lifecycle owner: one advances playCount on each loop report and the other resets it. The limit
 * comes from MaxLoopConfig, which reads the unified config until one value parses and otherwise
 * keeps a default of 10.
 */
package com.yy.lite.plugin.homepage.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.yy.appbase.video.VideoPlayState
import com.yy.appbase.video.api.IVideoView
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.yylite.plugin.apis.UnifyConfigApi

import org.json.JSONObject

private const val TAG = "VideoPlayLoopLimit"

/**
 * 视频循环播放次数限制逻辑
 */
class VideoPlayLoopLimit {

    /**
     * Loops counted since the last reset, written by resetCount and by LoopsTimesObserver.
     */
    private var playCount = 0

    private fun getMaxCount() = MaxLoopConfig.getMaxLoopCount()

    fun resetCount() {
        playCount = 0
    }

    /**
     * A null videoView registers nothing. Each call adds new observer instances, so calling it
     * twice for one view counts every loop event twice.
     */
    fun startObserver(lifecycleOwner: LifecycleOwner, videoView: IVideoView?) {
        videoView?.apply {
            //循环播放次数观测
            mPlayLoopsTimes.observe(lifecycleOwner, LoopsTimesObserver(this, this@VideoPlayLoopLimit, lifecycleOwner))
            //视频声明周期观察，重置播放次数
            mPlayStateLiveData.observe(lifecycleOwner, object : Observer<VideoPlayState> {
                override fun onChanged(state: VideoPlayState?) {
                    onPlayStateChanged(state)
                }

                private fun onPlayStateChanged(state: VideoPlayState?) {
                    // If the pause issued by LoopsTimesObserver is reported as PAUSED, this sets
                    // the count back to 0.
                    if (state == VideoPlayState.PAUSED ||
                            state == VideoPlayState.STOPPED ||
                            state == VideoPlayState.ERROR ||
                            state == VideoPlayState.ENDED) {
                        KLog.i(TAG) { "reset the loop count , state=$state" }
                        resetCount()
                    }
                }
            })
        }
    }

    private class LoopsTimesObserver<T>(private val view: IVideoView,
                                        private val videoPlayLoopLimit: VideoPlayLoopLimit,
                                        private val owner: LifecycleOwner) : Observer<T> {
        override fun onChanged(it: T) {
            // The value is cast to Int?, so a non-Int value throws ClassCastException.
            onLoopsChanged(it as Int?)
        }

        /**
         * A loop report of 0 is ignored. Any other value, including null, counts as one loop, and
         * the number itself is not used.
         */
        private fun onLoopsChanged(loops: Int?) {
            if (loops == 0) return
            KLog.d(TAG) { "mPlayLoopsTimes -> it=$loops , currentCount=${videoPlayLoopLimit.playCount} , maxCount=${videoPlayLoopLimit.getMaxCount()}" }
            //获取最大播放次数
            if (videoPlayLoopLimit.playCount >= videoPlayLoopLimit.getMaxCount() - 1) {
                KLog.i(TAG) { "has loop video max count ,pause the video" }
                view.pause()
            } else {
                videoPlayLoopLimit.playCount++
            }
        }
    }
}

/**
 * 循环播放最大次数从统一配置中获取，默认10次，解析成功一次后不再监听
 */
private object MaxLoopConfig {

    /**
     * Default used until a config value parses, and whenever the configured count is zero,
     * negative or absent.
     */
    private var maxLoopCount = 10

    /**
     * Runs on the object's first use, which is the first getMaxCount call. The observer is
     * registered with observeForever, so it is not bound to any lifecycle.
     */
    init {
        val liveData = (HomePagePluginServiceManager.pluginApis[UnifyConfigApi::class.java]
                as UnifyConfigApi).liveDataOf("video_config")
        liveData.observeForever(object : Observer<String> {
            override fun onChanged(value: String?) {
                parseConfig(value)
            }

            private fun parseConfig(value: String?) {
                if (value != null) {
                    try {
                        val json = JSONObject(value)
                        // optInt yields 0 when the key is missing or not numeric, and the next
                        // lines map that to the default of 10.
                        val loopPlayMaxCount = json.optInt("loop_play_max_count")
                        KLog.i(TAG) { "get server config , loopPlayMaxCount:$loopPlayMaxCount" }
                        maxLoopCount = if (loopPlayMaxCount <= 0) 10 else loopPlayMaxCount
                        // Removed only after a successful parse. Null values and JSON errors leave
                        // the observer listening for the next value.
                        liveData.removeObserver(this)
                    } catch (exc: Exception) {
                        KLog.e(TAG, exc) { "loopPlayMaxCount parse json error" }
                    }
                }
            }
        })
    }

    /**
     * 获取视频循环播放的最大次数
     */
    fun getMaxLoopCount() = maxLoopCount
}
