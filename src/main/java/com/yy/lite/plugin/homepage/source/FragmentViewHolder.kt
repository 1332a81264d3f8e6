/*
 * Holds a full-size FrameLayout as a RecyclerView item; the private constructor means holders can
 * only be made through createHolder, which prepares the container first.
 */
package com.yy.lite.plugin.homepage.source

import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class FragmentViewHolder private constructor(container: FrameLayout) : RecyclerView.ViewHolder(container) {

    fun getContainer(): FrameLayout {
        return itemView as FrameLayout
    }

    companion object Factory {

        fun createHolder(parent: ViewGroup): FragmentViewHolder {
            val container = FrameLayout(parent.context)
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Each container gets a newly generated id rather than a fixed one, and its view state
            // saving is turned off.
            container.id = ViewCompat.generateViewId()
            container.isSaveEnabled = false
            return FragmentViewHolder(container)
        }
    }
}
