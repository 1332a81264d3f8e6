/*
 * Draws one label per proportion entry after the normal TextView text, using baseline y = 2 ×
 * textSize. Each label is centered on ratio × width, except the last one, which is right-aligned
 * to end 2px before its ratio position so it stays inside the view. The list arrives through
 * setProportionText, which then redraws.
 */
package com.yy.lite.plugin.homepage.makemoney.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.yy.base.memoryrecycle.views.YYTextView

/**
 * 赚钱进度提示语
 */
class MakeMoneyProgressTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    YYTextView(context, attrs, defStyleAttr) {

    private var proportionList: List<ProportionInfo>?= null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProportionTexts(canvas)
    }

    fun setProportionText(proportionList: List<ProportionInfo>) {
        this.proportionList = proportionList
        invalidate()
    }

    private fun drawProportionTexts(canvas: Canvas) {
        proportionList?.let {list ->
            for ((index, v) in list.withIndex()) {
                val ratio = v.progressRatio
                val text = v.desc
                val textLength = paint.measureText(text)
                canvas.drawText(
                    text,
                    if (index == list.size - 1) {
                        // For example, with ratio 1.0, width 300 and text 40px wide, the last
                        // label starts at 258.
                        ratio * measuredWidth - textLength - 2
                    }else ratio * measuredWidth - textLength / 2, 2f * textSize, paint
                )
            }
        }
    }
}
