/*
 * Overlay that shows either a loading indicator or an error panel with a retry button. showLoading
 * starts an 8000 ms timer on the main looper; its runnable hides the loading view and shows the
 * default error. hideLoading, which is called by showError and on detach, cancels the timer. A
 * retry click is passed to tryCallback, which the owner sets.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.yy.lite.plugin.homepage.R
import kotlinx.android.synthetic.main.hp_home_video_loading_state_view_layout.view.*

/**
 * 视频加载状态视图
 *  1、加载中：调用showLoading，8秒内未结束则显示异常
 *  2、加载异常：调用showError，默认文案"哎呀，服务器异常"，可由外部指定
 */
class HomeVideoLoadingStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var tryCallback: ((Any) -> Unit)? = null
    private val loadingTimeoutHandler = android.os.Handler(android.os.Looper.getMainLooper())
    private val timeoutRunnable = Runnable {
        hideLoading()
        showError()
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.hp_home_video_loading_state_view_layout, this, true)
        setupViews()
    }

    private fun setupViews() {
        hp_loading_view?.let {
            it.mLoadingColor = Color.parseColor("#B3FFFFFF")
        }
        // Loading is shown as soon as the view is built, so the timeout is already running before
        // any caller acts.
        showLoading()
        //点击重试 外部传入
        hp_retry_btn?.setOnClickListener {
            tryCallback?.invoke("重试")
        }
    }

    fun showLoading() {
        hp_loading_view?.visibility = View.VISIBLE
        hp_cl_error_view?.visibility = View.GONE
        loadingTimeoutHandler?.postDelayed(timeoutRunnable, 8000)
    }

    private fun hideLoading() {
        hp_loading_view?.visibility = View.GONE
        loadingTimeoutHandler?.removeCallbacks(timeoutRunnable)
    }

    fun showError(errorTxt: String = "") {
        hideLoading()
        var txt = errorTxt
        // An empty argument, including the default, falls back to the built-in message.
        if (TextUtils.isEmpty(errorTxt)) {
            txt = "哎呀，服务器异常"
        }
        hp_error_title?.text = txt
        hp_cl_error_view?.visibility = View.VISIBLE
    }

    // Cancelling on detach keeps the timer from changing a view that has left the window.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideLoading()
        loadingTimeoutHandler?.removeCallbacks(timeoutRunnable)
    }

}
