/*
 * Sets only the right offset of each cell. The offset comes from the cell's adapter position and
 * the adapter's item count.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.utils.ScreenUtils

/**
 * Horizontal spacing for the video row of a search collection: a gap after every item but the last.
 */
class SearchCollectionItemDecoration(private val space: Int = ScreenUtils.getInstance().dip2px(5)) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 4 items, positions 0–2 get space and position 3 gets 0. A missing adapter, or a
        // view with no adapter position (-1), also gets 0.
        outRect.right = if (position in 0 until count - 1) space else 0
    }
}
