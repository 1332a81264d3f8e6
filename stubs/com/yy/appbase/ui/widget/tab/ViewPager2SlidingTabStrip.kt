// Stand-in for the host app's com.yy.appbase.ui.widget.tab.ViewPager2SlidingTabStrip (a row of tab titles bound to a ViewPager2).
package com.yy.appbase.ui.widget.tab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

/**
 * One tab per page, titled by the pager's adapter when it is a [PagerTitleProvider]. A tab click selects its page and
 * is reported to the [OnTabClickListener]; the selected tab is drawn opaque, the others faded when fading is on.
 */
open class ViewPager2SlidingTabStrip(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    HorizontalScrollView(context, attrs, defStyleAttr) {
    private val tabsContainer = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var pager: ViewPager2? = null
    private var tabClickListener: OnTabClickListener? = null
    var useFadeEffect = false
        private set
    var fadeEnabled = false
        private set
    var underlineColor = Color.WHITE
        private set

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateSelection(position)
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    open fun addTab(position: Int, tab: View?) {
        tab ?: return
        tab.isFocusable = true
        tab.setOnClickListener {
            pager?.currentItem = position
            tabClickListener?.onClick(position, position)
        }
        tabsContainer.addView(tab, position.coerceAtMost(tabsContainer.childCount),
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    fun setUseFadeEffect(enable: Boolean) {
        useFadeEffect = enable
    }

    fun setFadeEnabled(enable: Boolean) {
        fadeEnabled = enable
    }

    fun setUnderlineColor(color: Int) {
        underlineColor = color
    }

    fun setViewPager(pager: ViewPager2?) {
        this.pager?.unregisterOnPageChangeCallback(pageCallback)
        this.pager = pager
        pager?.registerOnPageChangeCallback(pageCallback)
        notifyDataSetChanged()
    }

    fun setOnTabClickListener(l: OnTabClickListener) {
        tabClickListener = l
    }

    /** Rebuilds the tabs from the pager's adapter. */
    fun notifyDataSetChanged() {
        tabsContainer.removeAllViews()
        val adapter = pager?.adapter ?: return
        val titles = adapter as? PagerTitleProvider
        for (i in 0 until adapter.itemCount) {
            addTab(i, TextView(context).apply {
                text = titles?.getPageTitle(i) ?: ""
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setPadding(24, 0, 24, 0)
            })
        }
        updateSelection(pager?.currentItem ?: 0)
    }

    private fun updateSelection(position: Int) {
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i)
            tab.isSelected = i == position
            tab.alpha = if (i == position || !(useFadeEffect && fadeEnabled)) 1f else 0.6f
        }
    }

    interface PagerTitleProvider {
        fun getPageTitle(position: Int): CharSequence
    }

    interface OnTabClickListener {
        fun onClick(position: Int, tabId: Int)
    }
}
