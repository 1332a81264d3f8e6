/*
 * Draws a segmented progress track in three layers, in this order: a full-width rounded grey
 * gradient, a bitmap fill from the left edge up to the current progress, and vertical divider
 * lines at the stored proportion ratios. Because the layers are drawn in that order, the dividers
 * always sit on top of the fill. The gradient step puts its shader on backgroundPaint, and the
 * fill bitmap is then drawn with that same paint. Proportions arrive through setProportionText,
 * which stores the list and redraws.
 */
package com.yy.lite.plugin.homepage.makemoney.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import com.yy.base.utils.ScreenUtils
import com.yy.lite.plugin.homepage.R

/**
 * 赚金币进度条
 */
class MakeMoneyProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ProgressBar(context, attrs, defStyleAttr) {

    /**
     * Null until setProportionText is called, and while it is null no dividers are drawn.
     */
    private var proportionList: List<ProportionInfo>?= null

    private val gradientColors = intArrayOf(Color.parseColor("#356D6D6D"), Color.parseColor("#354B4B4B"))
    private val barRect = RectF()
    /**
     * Divider paint: its strokeWidth of 1dp sets the thickness of each divider line.
     */
    val paint: Paint = Paint().apply {
        isAntiAlias = true
        flags = Paint.ANTI_ALIAS_FLAG
        color = resources.getColor(R.color.make_money_progress_fragment_color)
        strokeWidth = ScreenUtils.getInstance().dip2px(1).toFloat()
        style = Paint.Style.FILL
    }

    private val backgroundPaint: Paint = Paint().apply {
        isAntiAlias = true
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
    }

    fun setProportionText(proportionList: List<ProportionInfo>) {
        this.proportionList = proportionList
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            drawProgressGradient(this)
            drawProgressImage(this)
            drawDividers(this)
        }
    }

    private fun drawProgressImage(canvas: Canvas) {
        // Multiplying before dividing keeps integer precision, e.g. width 300, progress 1, max 3
        // gives 100; zero progress, and so a max of 0, draws no fill.
        val drawRight = (this.measuredWidth * progress / max.coerceAtLeast(1)).toFloat()
        if (drawRight <= 0) {
            return
        }
        // Uses the "full" background once the fill ends within 5dp of the right edge. For example,
        // if 5dp is 10px, a fill ending at 292 on a 300px bar leaves 8px and picks the full image.
        val imgSrc =
            if (this.measuredWidth - drawRight <= ScreenUtils.getInstance().dip2px(5)) {
                R.drawable.hp_make_money_progress_full_bg
            } else {
                R.drawable.hp_make_money_progress_bg
            }

        loadDrawableBitmap(imgSrc, drawRight.toInt(), measuredHeight)?.let {
            canvas.drawBitmap(it, 0f, 0f, backgroundPaint)
        }
    }

    private fun drawProgressGradient(canvas: Canvas) {
        val gradient = LinearGradient(
            0F, 0F, measuredWidth.toFloat(), 0F,
            gradientColors, null,
            Shader.TileMode.CLAMP
        )
        backgroundPaint.shader = gradient
        // The corner radius is two thirds of the height, so a 30px-high bar gets 20px corners.
        val radius = 2f * measuredHeight / 3f
        barRect.set(0F, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        canvas.drawRoundRect(barRect, radius, radius, backgroundPaint)

    }

    /**
     * A BitmapDrawable's own bitmap is returned at its natural size, so width and height shape the
     * result only for a GradientDrawable with no intrinsic size. Any other drawable is decoded
     * from the resource and copied as a mutable ARGB_8888 bitmap.
     */
    private fun loadDrawableBitmap(@DrawableRes resId: Int, width: Int, height: Int): Bitmap? {
        val drawable = resources.getDrawable(resId)
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        } else if (drawable is GradientDrawable) {
            var width = width
            var height = height
            // A positive intrinsic size overrides the requested size, so a GradientDrawable that
            // declares its own size ignores the progress width.
            if (drawable.intrinsicWidth > 0) {
                width = drawable.intrinsicWidth
            }
            if (drawable.intrinsicHeight > 0) {
                height = drawable.intrinsicHeight
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, width, height)
            drawable.isFilterBitmap = true
            drawable.draw(canvas)
            return bitmap
        }
        return BitmapFactory.decodeResource(resources, resId).copy(Bitmap.Config.ARGB_8888, true)
    }

    /**
     * Draws one line per entry at ratio × width, for example 0.25 on a 400px bar at x = 100. The
     * last entry gets no line.
     */
    private fun drawDividers(canvas: Canvas?) {
        proportionList?.let { list ->
            list.withIndex().forEach { indexedValue ->
                if (indexedValue.index == list.size - 1){
                    // This return leaves drawDividers itself, not just the lambda. Since it only
                    // fires on the last element, every earlier divider has already been drawn by
                    // then.
                    return
                }
                val dividerRatio = indexedValue.value.progressRatio
                canvas?.drawLine(
                    dividerRatio * measuredWidth, 0.0f,
                    dividerRatio * measuredWidth, measuredHeight.toFloat(), paint
                )
            }
        }
    }
}
