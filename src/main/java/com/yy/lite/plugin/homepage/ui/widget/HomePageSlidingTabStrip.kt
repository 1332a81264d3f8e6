/*
 * Extends a ViewPager2 tab strip so that each tab is wrapped in a FrameLayout together with a
 * small red dot view. Wrappers are kept by position in tabViews, and the requested dot visibility
 * is kept by position in redCountVisibility. Because of this, showRedCount can be called before or
 * after a tab exists: a later addTab for that position builds its dot from the saved state.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.yy.appbase.ui.widget.tab.ViewPager2SlidingTabStrip
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.R

class HomePageSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewPager2SlidingTabStrip(context, attrs, defStyleAttr) {
    //用来管理TAB队列
    private val tabViews: MutableMap<Int, View> = mutableMapOf()
    //用来管理TAB队列红点标记 持有全部的tab
    private val redCountVisibility: MutableMap<Int, Boolean> = mutableMapOf()

    /**
     * The wrapper, not the original tab, is stored and handed to the base class, so showRedCount
     * can find the dot by position.
     */
    override fun addTab(position: Int, tab: View?) {
        val flTabContentView = FrameLayout(context)
        flTabContentView.addView(tab)
        flTabContentView.addView(createRedCountView(position))
        flTabContentView.clipToPadding = false
        tabViews[position] = flTabContentView
        super.addTab(position, flTabContentView)
    }


    @SuppressLint("RtlHardcoded")
    private fun createRedCountView(position: Int): View {
        val dotSize = DensityUtil.dp2px(7f)
        val redCount = View(context)
        redCount.id = R.id.hp_money_tab_red_count
        // 恢复之前记录的红点状态
        redCount.visibility = if (redCountVisibility[position]?:false) VISIBLE else GONE
        redCount.setBackgroundResource(R.drawable.hp_red_dot_shape)
        val layoutParams = FrameLayout.LayoutParams(dotSize, dotSize)
        layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
        layoutParams.topMargin = DensityUtil.dp2px(7f)
        // The negative right margin pushes the 7dp dot partly past the right edge of the tab
        // content.
        layoutParams.rightMargin = DensityUtil.dp2px(-4f)
        redCount.layoutParams = layoutParams
        return redCount
    }

    fun showRedCount(position: Int, isVisible:Boolean){
        val tabView = tabViews[position]
        tabView?.let {
            val redCount = it.findViewById<View>(R.id.hp_money_tab_red_count)
            redCount?.let {view ->
                KLog.i("HomePageSlidingTabStrip"){ "show the red count , pos=${position}, isVisible=${isVisible} " }
                view.visibility =  if (isVisible) VISIBLE else GONE
            }
        }
        // This is saved even when no tab exists yet at this position, so addTab can apply it
        // later.
        redCountVisibility[position] = isVisible
    }
}
