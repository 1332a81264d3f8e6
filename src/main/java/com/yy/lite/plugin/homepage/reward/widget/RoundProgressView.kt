/*
 * Draws a progress ring straight onto the canvas. setProgress() clamps and stores the value, then
 * requests a redraw. onDraw() fits the arc to the padded bounds and paints the full track first,
 * then the progress arc.
 */
package com.yy.lite.plugin.homepage.reward.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The reward ring: a faint full circle with an arc over it that grows clockwise from the top as
 * the progress goes from 0 to 100.
 */
class RoundProgressView : View {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 3 dp in pixels; for example, at density 2 the ring is 6 px wide.
     */
    private val ringWidth = 3 * resources.displayMetrics.density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = 0x33FFFFFF
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FFDD00")
    }
    private val oval = RectF()

    private var progress: Float = 0f

    fun getProgress(): Float = progress

    /**
     * Values outside 0..100 are clamped.
     */
    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centred on its path, so insetting by half the stroke width keeps the whole
        // ring inside the padded area.
        val half = ringWidth / 2
        oval.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        canvas.drawArc(oval, 0f, 360f, false, backPaint)
        // -90 degrees is the top of the circle; for example, progress 25 sweeps 90 degrees, ending
        // at the right.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, progressPaint)
    }
}
