// Stand-in for the host app's memory-recycling layout com.yy.base.memoryrecycle.views.YYLinearLayout; here a plain LinearLayout.
package com.yy.base.memoryrecycle.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class YYLinearLayout : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
