/*
 * Maps a boolean to VISIBLE or GONE, so hidden views take no space.
 */
package com.yy.lite.plugin.homepage.ui.visibility

import android.view.View

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
