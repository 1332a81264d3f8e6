/*
 * Records video first-frame loading as two metrics: the first frame during launch, and the first
 * frame of each later video. Until the launch outcome is reported, success or failure goes to the
 * launch metric; after that it goes to the per-video metric. The two flags act as once-only
 * guards, so each started request is reported at most one time. onFirstFrameStart starts nothing
 * until the launch outcome has been recorded.
 */
package com.yy.lite.plugin.homepage.statics.metric

import com.yy.appbase.service.MetricsNano
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager

/**
 * 统计视频首帧的加载情况
 */
object VideoFirstFrameStatistic {

    private val mLaunchFirstFrameMetric by lazy { MetricsNano.build("video", "launch_first_frame", null) }
    private val mFirstFrameMetric by lazy { MetricsNano.build("video", "first_frame", null) }

    //是否上报启动第一帧显示的流程，true-表示已经上报，防止重复上报
    private var hasReportLaunchFirstFrame = false
    //是否上报第一帧显示的流程，true-表示已经上报，防止重复上报
    private var hasReportFirstFrame = true

    /**
     * 记录启动流程时首帧显示开始
     */
    fun onLaunchFirstFrameStart() {
        KLog.i("VideoPreferenceStatistic") { "[onLaunchFirstFrameStart]" }
        hasReportLaunchFirstFrame = false;
        HomePagePluginServiceManager.instance.metricsReportService?.startRequest(mLaunchFirstFrameMetric)
    }


    /**
     * 记录首帧显示开始
     */
    fun onFirstFrameStart() {
        KLog.i("VideoPreferenceStatistic") { "[onFirstFrameStart] mHasReportLaunchFirstFrame:${hasReportLaunchFirstFrame}, mHasReportFirstFrame:$hasReportFirstFrame" }
        if (hasReportLaunchFirstFrame) {
            // If the previous video's request is still open, it is closed as failure 101 before
            // the new request starts. Because the launch flag is already true, the failure goes to
            // the per-video metric.
            if (!hasReportFirstFrame) {
                //存在上一帧没有回调的情况, 兼容性处理, 透传失败
                onFirstFrameFail(101, "加载未完成就切换视频")
            }

            hasReportFirstFrame = false
            HomePagePluginServiceManager.instance.metricsReportService
                ?.startRequest(mFirstFrameMetric)
        }

    }


    /**
     * 记录首帧显示失败的流程
     * @param code 失败错误码
     * @param msg 失败错误信息
     */
    fun onFirstFrameFail(code: Int, msg: String) {
        KLog.i("VideoPreferenceStatistic") {
            "[onFirstFrameFail] mHasReportLaunchFirstFrame:${hasReportLaunchFirstFrame}, mHasReportFirstFrame:$hasReportFirstFrame, code:$code, msg:$msg"
        }
        // For example, after onLaunchFirstFrameStart a failure reports on the launch metric and
        // sets its flag. A second failure takes the else branch, finds hasReportFirstFrame still
        // true, and reports nothing.
        if (!hasReportLaunchFirstFrame) {
            reportLaunchOnce {
                HomePagePluginServiceManager.instance.metricsReportService
                    ?.reportError(mLaunchFirstFrameMetric, code, msg)
            }
        } else {
            reportFirstFrameOnce {
                HomePagePluginServiceManager.instance.metricsReportService
                    ?.reportError(mFirstFrameMetric, code, msg)
            }
        }

    }

    /**
     * 记录首帧显示成功的流程
     */
    fun onFirstFrameSuccess() {
        KLog.i("VideoPreferenceStatistic") { "[onFirstFrameSuccess] mHasReportLaunchFirstFrame:${hasReportLaunchFirstFrame}, mHasReportFirstFrame:$hasReportFirstFrame" }
        if (!hasReportLaunchFirstFrame) {
            reportLaunchOnce {
                HomePagePluginServiceManager.instance.metricsReportService
                    ?.reportSuccess(mLaunchFirstFrameMetric)
            }
        } else {
            reportFirstFrameOnce {
                HomePagePluginServiceManager.instance.metricsReportService
                    ?.reportSuccess(mFirstFrameMetric)
            }
        }

    }

    private fun reportLaunchOnce(block: () -> Unit) {
        if (!hasReportLaunchFirstFrame) {
            block()
            // The flag is set only after block returns, so if block throws the outcome can be
            // reported again.
            hasReportLaunchFirstFrame = true
        }
    }

    private fun reportFirstFrameOnce(block: () -> Unit) {
        if (!hasReportFirstFrame) {
            block()
            hasReportFirstFrame = true
        }

    }

}
