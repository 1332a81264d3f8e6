// Stand-in for the host app's memory-recycling image view com.yy.base.memoryrecycle.views.YYImageView; here a plain ImageView.
package com.yy.base.memoryrecycle.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class YYImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr)
