// Stand-in for SmartRefreshLayout 1.0.x's layout com.scwang.smartrefresh.layout.SmartRefreshLayout (the library is not served here).
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Holds one content view. autoRefresh() starts a refresh; a RecyclerView content scrolled to its end
 * starts a load-more. Each stays running until its finish call (no header or footer is drawn).
 */
open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), RefreshLayout {

    private var refreshListener: OnRefreshListener? = null
    private var loadmoreListener: OnLoadmoreListener? = null

    var isRefreshing = false
        private set
    var isLoading = false
        private set

    fun setOnRefreshListener(listener: OnRefreshListener?): SmartRefreshLayout {
        refreshListener = listener
        return this
    }

    fun setOnLoadmoreListener(listener: OnLoadmoreListener?): SmartRefreshLayout {
        loadmoreListener = listener
        return this
    }

    fun autoRefresh(): Boolean {
        if (isRefreshing || isLoading) return false
        isRefreshing = true
        // This stub calls the refresh listener at once, inside autoRefresh, with nothing drawn.
        // The library first animates its header open and calls onRefresh only when that animation
        // ends.
        refreshListener?.onRefresh(this)
        return true
    }

    override fun finishRefresh(): RefreshLayout = finishRefresh(0)

    fun finishRefresh(delayed: Int): RefreshLayout {
        postDelayed({ isRefreshing = false }, delayed.toLong())
        return this
    }

    override fun finishLoadmore(): RefreshLayout = finishLoadmore(0)

    fun finishLoadmore(delayed: Int): RefreshLayout {
        postDelayed({ isLoading = false }, delayed.toLong())
        return this
    }

    private fun autoLoadmore() {
        if (isRefreshing || isLoading || loadmoreListener == null) return
        isLoading = true
        loadmoreListener?.onLoadmore(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (getChildAt(0) as? RecyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) autoLoadmore()
            }
        })
    }
}
