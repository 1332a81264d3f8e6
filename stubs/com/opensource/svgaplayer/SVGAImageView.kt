// Stand-in for SVGAPlayer's animation view com.opensource.svgaplayer.SVGAImageView (the library is not served here).
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

/** Plays the SVGADrawable it shows, [loops] times (0 or less: forever), reporting frames and the end to [callback]. */
open class SVGAImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    var loops: Int = 0

    var callback: SVGACallback? = null

    private var animator: ValueAnimator? = null

    /** Shows [value] as an SVGADrawable. */
    var videoItem: SVGAVideoEntity?
        get() = (drawable as? SVGADrawable)?.videoItem
        set(value) {
            setImageDrawable(value?.let { SVGADrawable(it) })
        }

    @get:JvmName("getImageDrawableCompat")
    @set:JvmName("setImageDrawableCompat")
    var imageDrawable: Drawable?
        get() = drawable
        set(value) {
            setImageDrawable(value)
        }

    fun startAnimation() {
        stopAnimation()
        val svga = drawable as? SVGADrawable ?: return
        val frames = svga.videoItem.frames.coerceAtLeast(1)
        animator = ValueAnimator.ofInt(0, frames - 1).apply {
            duration = frames * 1000L / svga.videoItem.FPS.coerceAtLeast(1)
            interpolator = LinearInterpolator()
            repeatCount = if (loops > 0) loops - 1 else ValueAnimator.INFINITE
            addUpdateListener {
                val frame = it.animatedValue as Int
                svga.currentFrame = frame
                callback?.onStep(frame, (frame + 1).toDouble() / frames)
            }
            addListener(object : AnimatorListenerAdapter() {
                private var cancelled = false
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }

                override fun onAnimationRepeat(animation: Animator) {
                    callback?.onRepeat()
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) callback?.onFinished()
                }
            })
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }
}
