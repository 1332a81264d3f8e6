/*
 * A TextView holding an integer coin amount. setAmount() updates the stored value and the shown
 * text together, and getAmount() returns the stored value, not the text.
 */
package com.yy.lite.plugin.homepage.reward.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Shows a coin amount as a number.
 */
class AmountView : TextView {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var amount: Int = 0

    fun getAmount(): Int = amount

    fun setAmount(value: Int) {
        amount = value
        text = value.toString()
    }
}
