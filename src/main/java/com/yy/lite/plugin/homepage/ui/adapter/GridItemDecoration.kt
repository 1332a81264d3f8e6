/*
 * Spreads a fixed gap evenly between RecyclerView grid cells by splitting it per column. The
 * layout manager must be a GridLayoutManager, and column is position modulo span count, so every
 * item is assumed to take one span.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration constructor(private val space: Int = 2, private val includeEdge: Boolean = false) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager?
        val spanCount = layoutManager!!.spanCount
        val position = parent.getChildLayoutPosition(view)
        val column = position % spanCount

        if (includeEdge) { //有间隔的布局
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
            if (position < spanCount) {
                outRect.top = space
            }
            outRect.bottom = space
        } else { //没有间隔的布局
            // With space 2 and 3 spans, integer division gives lefts 0, 0, 1 and rights 2, 1, 0,
            // so each inner gap sums to 2, the outer edges get none, and the first row gets no
            // top.
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
            if (position >= spanCount) {
                outRect.top = space  //top边距
            }
        }
    }
}
