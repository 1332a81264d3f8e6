/*
 * Builds and removes the first-run swipe guide that its subclasses show over a pager. showGuide()
 * checks the live overlay and the stored flag, writes the flag, builds the overlay in code, adds
 * it to root and starts the arrow animation. hideGuide() is the one teardown path, reached from
 * the overlay's touch listener, its delayed post and the fragment's ON_DESTROY observer. guideView
 * is the shared state that tells both methods whether an overlay is up.
 */
package com.yy.lite.plugin.homepage.delegate

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.yy.base.logger.KLog
import com.yy.base.utils.ScreenUtils
import com.yy.lite.core.CoreServices

/**
 * A first-run guide drawn over a vertical pager: a dimmed overlay with an arrow that moves up (and
 * back down when both directions are shown) and a tip. It shows once per install (remembered under
 * spKey), and goes away on the first touch, after SHOW_TIME_MS, or when the fragment is destroyed.
 * The touch is not consumed, so it still reaches the pager below.
 */
open class UpDownSlideGuideUI(
    private val root: ViewGroup,
    private val fragment: Fragment,
    private val spKey: String,
    private val tips: String,
    private val upAndDown: Boolean
) {

    companion object {
        private const val SHOW_TIME_MS = 5000L
    }

    private var guideView: View? = null

    fun showGuide() {
        val sp = CoreServices.instance.preferences()
        // guideView stops a second overlay from this instance, and the preference stops one across
        // instances and launches.
        if (guideView != null || sp.getBoolean(spKey, false)) {
            KLog.i("UpDownSlideGuideUI") { "[showGuide] $spKey already shown" }
            return
        }
        // The flag is written before the overlay is built, so the guide counts as shown from here
        // on, however it is later dismissed.
        sp.edit().putBoolean(spKey, true).apply()
        KLog.i("UpDownSlideGuideUI") { "[showGuide] $spKey" }

        val context = root.context
        val arrow = TextView(context).apply {
            text = if (upAndDown) "↑\n↓" else "↑"
            textSize = 40f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }
        val tipView = TextView(context).apply {
            text = tips
            textSize = 16f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(arrow)
            addView(tipView)
        }
        val overlay = FrameLayout(context).apply {
            // Black with alpha 0x99 out of 0xFF, about 60% opaque.
            setBackgroundColor(0x99000000.toInt())
            addView(content, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            setOnTouchListener { _, _ ->
                hideGuide()
                false
            }
            postDelayed({ hideGuide() }, SHOW_TIME_MS)
        }
        guideView = overlay
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // Moves the arrow 60 dp up from its place. With REVERSE each 800 ms pass runs back down;
        // with RESTART it jumps back and rises again.
        arrow.startAnimation(TranslateAnimation(0f, 0f, 0f, -ScreenUtils.getInstance().dip2px(60).toFloat()).apply {
            duration = 800L
            repeatCount = Animation.INFINITE
            repeatMode = if (upAndDown) Animation.REVERSE else Animation.RESTART
        })

        // The observer removes itself on ON_DESTROY, so the fragment's lifecycle holds no
        // reference to this guide after that.
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    hideGuide()
                }
            }
        })
    }

    /**
     * Can be called more than once: later calls find guideView null and only reset it again.
     */
    fun hideGuide() {
        guideView?.let {
            KLog.i("UpDownSlideGuideUI") { "[hideGuide] $spKey" }
            it.clearAnimation()
            root.removeView(it)
        }
        guideView = null
    }
}
