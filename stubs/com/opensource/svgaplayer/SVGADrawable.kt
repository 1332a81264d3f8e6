// Stand-in for SVGAPlayer's drawable com.opensource.svgaplayer.SVGADrawable (the library is not served here).
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** Shows one frame of [videoItem]: here a shape in the animation's colour that fades in over the frames. */
class SVGADrawable(val videoItem: SVGAVideoEntity) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = videoItem.color }

    var currentFrame: Int = 0
        internal set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    override fun getIntrinsicWidth(): Int = videoItem.videoSize.width.toInt()

    override fun getIntrinsicHeight(): Int = videoItem.videoSize.height.toInt()

    override fun draw(canvas: Canvas) {
        val b = bounds
        val base = paint.alpha
        paint.alpha = base * (currentFrame + 1) / videoItem.frames.coerceAtLeast(1)
        canvas.drawOval(b.left.toFloat(), b.top.toFloat(), b.right.toFloat(), b.bottom.toFloat(), paint)
        paint.alpha = base
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
