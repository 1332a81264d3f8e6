// Stand-in for the host app's image view com.yy.base.image.RecycleImageView (an image view that frees its bitmap when detached); here a plain ImageView.
package com.yy.base.image

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class RecycleImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr)
