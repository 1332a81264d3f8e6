/*
 * Ignores repeat clicks: the first click clears enabled, posts resetRunnable on the clicked view
 * after delay milliseconds, then calls onDebouncedClick, and clicks before the reset are dropped.
 */
package com.yy.lite.plugin.homepage.utils

import android.view.View

abstract class DebouncedClickListener(delay: Long) : View.OnClickListener {
    private var enabled = true
    private var delay: Long
    override fun onClick(v: View) {
        if (enabled) {
            enabled = false
            v.postDelayed(resetRunnable, delay)
            onDebouncedClick(v)
        }
    }

    abstract fun onDebouncedClick(v: View)
    private val resetRunnable = Runnable { enabled = true }

    init {
        this.delay = delay
    }
}
