// Stand-in for the host app's com.yy.appbase.ui.widget.status.VideoLoadingView (the loading bar over a video).
package com.yy.appbase.ui.widget.status

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A thin bar across the bottom of the view in [mLoadingColor]. */
open class VideoLoadingView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val paint = Paint()

    var mLoadingColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = mLoadingColor
        canvas.drawRect(0f, height - 2f, width.toFloat(), height.toFloat(), paint)
    }
}
