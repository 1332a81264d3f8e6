// Stand-in for the host app's rounded image view com.yy.base.image.AutoAdjustRoundConerImageView.
package com.yy.base.image

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

open class AutoAdjustRoundConerImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    /** The corner radius in pixels; the image is clipped to it. */
    var roundConerRadius: Int = 0
        set(value) {
            field = value
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, value.toFloat())
                }
            }
            clipToOutline = value > 0
            invalidate()
        }
}
