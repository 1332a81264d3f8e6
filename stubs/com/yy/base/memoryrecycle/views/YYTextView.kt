// Stand-in for the host app's memory-recycling text view com.yy.base.memoryrecycle.views.YYTextView; here a plain TextView.
package com.yy.base.memoryrecycle.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

open class YYTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextView(context, attrs, defStyleAttr)
