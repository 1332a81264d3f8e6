/*
 * A vertical layout that shows a one-time slide guide. showTips inflates the left or right guide
 * layout into the view itself and fills in the tip text. Each measure pass may start an endless
 * horizontal slide of the finger image, but one is built only when none exists, using the measured
 * widths. Attaching re-binds and restarts that animation and detaching cancels it. release also
 * drops it, so the next measure builds a new one from the current sizes.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.yy.base.logger.KLog
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.lite.plugin.homepage.R
import java.util.HashMap

class SlideGuideTipsView : YYLinearLayout, Animation.AnimationListener {

    private fun init() {
        orientation = VERTICAL
    }

    constructor(context: Context?) : super(context) {
        init()
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    /**
     * Makes showTips one-shot: later calls keep the first direction and text and inflate nothing
     * more.
     */
    private var tipsSet = false
    // 1 selects the left-slide guide, any other value the right-slide one
    private var slideDirection = 3
    private var tips = ""

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // onMeasure runs many times; the null check in startSlideAnimation keeps this to a single
        // build.
        startSlideAnimation()
    }

    fun showTips(slideDirection: Int, tips: String) {
        if (tipsSet) {
            return
        }
        this.slideDirection = slideDirection
        this.tips = tips
        tipsSet = true

        val view = LayoutInflater.from(context)
            .inflate(
                when (this.slideDirection) {
                    1 -> R.layout.hp_layout_guide_left_slide_view
                    else -> R.layout.hp_layout_guide_right_slide_view
                },
                this,
                true
            )
        if (view != null) {
            val tipView = view.findViewById<YYTextView>(R.id.hp_slide_tips)
            if (tipView != null) {
                tipView.text = this.tips
            }
        }
    }

    private var animation: Animation? = null

    private fun startSlideAnimation() {
        if (animation == null) {
            val fingerView = findCachedViewById(R.id.hp_iv_slide_finger) as? YYImageView
            // The finger width falls back to 0 when the image is not found.
            val fingerWidth = fingerView?.measuredWidth ?: 0
            // With a measured width of 1000 and a finger width of 100, the left guide slides to
            // -1000 + 100 + 50 = -850 and the right one to 1000 - 100 - 100 = 800.
            val toX = if (slideDirection == 1) {
                -measuredWidth + fingerWidth + 50.0f
            } else {
                measuredWidth - fingerWidth - 100.0f
            }
            animation = TranslateAnimation(
                0f,
                toX,
                0f,
                0f
            )
            animation?.let {
                it.duration = 1500L
                it.isFillEnabled = true
                it.fillAfter = true
                // Each repeat restarts from offset 0, so the finger keeps sliding from its start
                // point to toX until it is cancelled.
                it.repeatCount = Animation.INFINITE
                it.setAnimationListener(this)
                (findCachedViewById(R.id.hp_iv_slide_finger) as? YYImageView)?.animation = it
            }
            animation?.startNow()
        }
    }

    /**
     * Cancels the animation and clears it from the image. With animation null, the next onMeasure
     * rebuilds it and a later attach has nothing to resume.
     */
    fun release() {
        stopAnimation()
        animation = null
    }

    /**
     * Needed because stopAnimation's clearAnimation unbinds the animation from the image, so it
     * has to be set again before restarting.
     */
    private fun resumeAnimation() {
        animation?.apply {
            (findCachedViewById(R.id.hp_iv_slide_finger) as? YYImageView)?.animation = this
            this.startNow()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    private fun stopAnimation() {
        animation?.cancel()
        (findCachedViewById(R.id.hp_iv_slide_finger) as? YYImageView)?.clearAnimation()
    }

    /**
     * The listener callbacks only log.
     */
    override fun onAnimationRepeat(animation: Animation?) {
        KLog.d("SlideLeftGuideView") { "onAnimationRepeat : " }
    }

    override fun onAnimationEnd(animation: Animation?) {
        KLog.d("SlideLeftGuideView") { "onAnimationEnd : " }
    }

    override fun onAnimationStart(animation: Animation?) {
        KLog.d("SlideLeftGuideView") { "onAnimationStart : " }
    }
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Only found views are cached, so a missing id is looked up again on each call. Entries are
     * never removed once stored.
     */
    fun findCachedViewById(id:Int):View? {
        val cache = viewCache?: HashMap<Int, View>().also { viewCache = it }
        return cache[id] ?: findViewById<View>(id)?.also { cache[id] = it }
    }
}
