/*
 * Shows a swipeable pager of H5 pages built from a list of IdxFloatPage entries, with indicator
 * dots and timed auto-scrolling. Data comes from the constructor arguments, read in onCreate, or
 * from setRefreshData. Each entry becomes a web view from the plugin's web view factory, kept in a
 * list that is handed to the pager adapter. currentPage is shared by the dots, the page change
 * listener and the auto-scroll loop, and -1 means no page is chosen yet. initView builds dots, web
 * views and the pager in that order, while setRefreshData rebuilds the dots and web views and then
 * refreshes the adapter.
 */
package com.yy.lite.plugin.homepage.idxfloat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.yy.appbase.web.ILiteWebView
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.StringUtils
import com.yy.infrastructure.fragment.BaseFragment
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.act.H5ActivityPresenter
import com.yy.lite.plugin.homepage.act.H5WindowPresenter
import com.yy.lite.plugin.homepage.act.widget.AutoViewPagerAdapter
import com.yy.lite.plugin.homepage.core.webactivity.IdxFloatPage
import com.yy.yylite.annotation.PresenterAttach

import kotlinx.android.synthetic.main.hp_activity_h5_fragment.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * The no-argument constructor stays primary so Android can recreate the fragment; the data then
 * comes back through the arguments bundle.
 */
@PresenterAttach(presenters = [H5ActivityPresenter::class])
class IndexFloatH5Fragment() : BaseFragment() {

    companion object {
        private const val TAG        = "IndexFloatH5Fragment"
        private const val ARG_DATA   = "ARGUMENT_DATA"
    }

    private var fragmentView: View? = null
    /**
     * Null when scrolling is stopped; each start cancels the previous job and stores a new one.
     */
    private var autoScrollJob: Job? = null

    /**
     * Entry order sets both page order and dot positions.
     */
    private val mIdxFloatDataList by lazy {
        ArrayList<IdxFloatPage>()
    }

    /**
     * Built in the same order as the data list, but an entry is skipped when there is no context
     * or the factory returns null, so this list can be shorter than the data list.
     */
    private val mIdxFloatH5PageList by lazy {
        ArrayList<ILiteWebView>()
    }

    /**
     * Stays -1 until initViewPager raises it to 0 or a page is selected, so dots drawn while it is
     * -1 are all unselected.
     */
    private var currentPage: Int = -1
    private val mActBarVPagerAdapter by lazy {
        AutoViewPagerAdapter()
    }

    /**
     * 构造，传递指定参数
     * @param dataList 浮层H5列表
     */
    constructor(dataList: ArrayList<IdxFloatPage>) : this() {
        // Storing the list in arguments, rather than a field, lets it survive recreation.
        val bundle = Bundle()
        bundle.putParcelableArrayList(ARG_DATA, dataList)
        arguments = bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Replaces the list instead of appending to it; missing arguments or a missing key
            // leave the list empty.
            mIdxFloatDataList.clear()
            val data = it.getParcelableArrayList<IdxFloatPage>(ARG_DATA)
            data?.let {
                mIdxFloatDataList.addAll(data)
            }
        }
        KLog.i(TAG) {
            "onCreate: init size -> $mIdxFloatDataList"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        fragmentView = inflater.inflate(R.layout.hp_activity_h5_fragment, container, false)
        KLog.d(TAG) {
            "onCreateView："
        }
        return fragmentView
    }

    fun setRefreshData(idxFloatDataList: MutableList<IdxFloatPage>) {
        KLog.d(TAG) {
            "setRefreshData: "
        }
        this.mIdxFloatDataList.clear()
        // Auto-scrolling stops before the data changes so the loop never steps through a
        // half-filled list; currentPage returns to -1, so every dot is unselected until the next
        // page selection.
        currentPage = -1
        stopAutoScrollPage()
        this.mIdxFloatDataList.addAll(idxFloatDataList)
        KLog.d(TAG) {
            "setRefreshData: ${this.mIdxFloatDataList}"
        }
        this.resetIndicatorDots()

        this.createActBarH5List()       // 创建新的H5列表

        this.updateActBarViews()        // 更新浮层H5
    }

    /**
     * init view
     */
    override fun initView() {
        // The web views must exist before initViewPager hands the list to the adapter.
        this.resetIndicatorDots()
        this.createActBarH5List()
        this.initViewPager()
    }

    /**
     * 重置页面指示器
     */
    private fun resetIndicatorDots() {
        KLog.d(TAG) { "resetIndicatorDots：" }
        this.llIndicatorDot?.removeAllViews()

        // 检查是否需要展示圆点
        if (mIdxFloatDataList.size < 2) {
            return
        }

        // 开始展示滚动圆点
        for (position in 0 until this.mIdxFloatDataList.size) {
            val dot = ImageView(context)
            if (position == currentPage) {
                dot.setBackgroundResource(R.drawable.hp_selector_bg)
            } else {
                dot.setBackgroundResource(R.drawable.hp_unselector_bg)
            }
            // Each dot is 4dp square with 2dp margins on both sides, so it takes 8dp of width;
            // three pages give a 24dp row.
            val params = LinearLayout.LayoutParams(
                ResolutionUtils.dip2Px(4f),
                ResolutionUtils.dip2Px(4f)
            )
            val margin = ResolutionUtils.dip2Px(2f)
            params.setMargins(margin, 0, margin, 0)
            dot.layoutParams = params
            this.llIndicatorDot?.addView(dot)
        }
        KLog.d(TAG) { "resetIndicatorDots: size -> ${this.llIndicatorDot?.childCount}" }
    }

    /**
     * 创建本窗口使用的H5落地页列表
     */
    private fun createActBarH5List() {
        mIdxFloatH5PageList.clear()    // 清空后重新创建
        if (mIdxFloatDataList.isNotEmpty()) {
            for (idxFloatData in mIdxFloatDataList) {
                context?.let {
                    KLog.d(TAG) { "createActBarH5List：skipLink -> ${idxFloatData?.skipLink}" }
                    val webViewFactory = HomePagePluginServiceManager.instance.liteWebViewFactory
                    // A null skipLink is passed as an empty string.
                    val liteWebView = webViewFactory?.createLiteWebView(it, idxFloatData?.skipLink ?: "")
                    if (liteWebView != null) {
                        mIdxFloatH5PageList.add(liteWebView)
                    }

                    // transmit H5 extendInfo.
                    if (!StringUtils.isEmpty(idxFloatData?.extendInfo)) {
                        // Runs for each entry whose extendInfo is not empty. After 2000 ms it
                        // passes the string to that entry's web view, if one was created.
                        GlobalScope.launch {
                            // 延迟2秒后再传递
                            delay(2 * 1000)

                            liteWebView?.onTransmitServerExtendToH5(idxFloatData?.extendInfo ?: "")  // transmit extendInfo to H5

                            KLog.d(TAG) { "createActBarH5List：extendInfo -> ${idxFloatData?.extendInfo}" }
                        }

                    }
                }
            }

        }
        KLog.d(TAG) { "createActBarH5List：size -> ${this.mIdxFloatH5PageList.size}" }
    }

    private fun initViewPager() {
        KLog.d(TAG) { "initViewPager：" }
        // The adapter receives the list object itself, so later rebuilds of that list reach it
        // through setData and notifyDataSetChanged.
        this.mActBarVPagerAdapter.setData(mIdxFloatH5PageList)
        this.mViewPager?.let {
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
                // Called for both user swipes and auto-scroll steps. It records the page and
                // repaints every dot so that only the one at the new index is selected.
                override fun onPageSelected(position: Int) {
                    KLog.v(TAG) {
                        "onPageSelected: index $currentPage -> $position"
                    }

                    currentPage = position
                    this@IndexFloatH5Fragment.llIndicatorDot.let {
                        for (i in 0 until it.childCount) {
                            if (i == currentPage) {
                                (this@IndexFloatH5Fragment.llIndicatorDot.getChildAt(i))
                                    ?.setBackgroundResource(R.drawable.hp_selector_bg)
                            } else {
                                (this@IndexFloatH5Fragment.llIndicatorDot.getChildAt(i))
                                    ?.setBackgroundResource(R.drawable.hp_unselector_bg)
                            }
                        }

                    }
                }
            })

            this.mViewPager.adapter = mActBarVPagerAdapter

            // Turns the -1 "none chosen" state into the first page.
            if (currentPage < 0) {
                currentPage = 0
            }
            this.mViewPager.setCurrentItem(currentPage)
            // Keeps up to five pages on each side of the current one attached, so nearby web views
            // are not torn down while swiping.
            this.mViewPager.offscreenPageLimit = 5

            KLog.d(TAG) { "initViewPager：end， viewpager size=${this.mViewPager.childCount}" }
        }

        restartAutoScroll()
    }

    private fun updateActBarViews() {
        this.mActBarVPagerAdapter.setData(mIdxFloatH5PageList)  // 更新pager的数据
        this.mActBarVPagerAdapter.notifyDataSetChanged()
        startAutoScrollPage()
    }

    private fun restartAutoScroll() {
        // An empty list cancels any running job instead of starting a loop that would exit at
        // once.
        if (mIdxFloatDataList.size > 0) {
            startAutoScrollPage()
        } else {
            stopAutoScrollPage()
        }
    }

    /**
     * Pause between automatic page steps, in milliseconds.
     */
    private    val autoScrollDelay = 3 * 1000L

    /**开始自动滚动*/
    private fun startAutoScrollPage() {
        KLog.i(TAG) { "[startAutoScrollPage]" }
        // 检测定时器状态
        val jobActive = this.autoScrollJob?.isActive ?: false
        val jobCompleted = this.autoScrollJob?.isCompleted ?: false
        if (jobActive && !jobCompleted) {
            stopAutoScrollPage()
        }
        // 清空定时器
        this.autoScrollJob?.cancel()


        if (mIdxFloatDataList.size > 0) {
            // lifecycleScope ends the loop with the fragment's lifecycle. The loop runs on the
            // dispatcher named CoroutinesTask.UI, so the pager is touched from that context.
            this.autoScrollJob = lifecycleScope.launch(CoroutinesTask.UI) {
                // The size is checked again on every round, so clearing the list ends the loop
                // after the current delay.
                while (mIdxFloatDataList.size > 0) {
                    delay(autoScrollDelay)
                    // Stops before scrolling if the job was cancelled while it waited.
                    ensureActive()
                    scrollToNextPageInternal()
                }

            }
        } else {
            stopAutoScrollPage()
        }

    }

    /**视图滚动到下一个页面*/
    private fun scrollToNextPageInternal() {
        if (mIdxFloatDataList.isEmpty()) {
            return
        }
        // Steps forward and wraps at the end: with three entries, currentPage 2 becomes 0 and -1
        // becomes 0. A value at or past the size changes nothing.
        if (currentPage < mIdxFloatDataList.size) {
            if (currentPage + 1 < mIdxFloatDataList.size) {
                currentPage += 1
            } else {
                currentPage = 0
            }
            // Moves with smooth scrolling; onPageSelected then updates the dots.
            this.mViewPager?.setCurrentItem(currentPage, true)
        }
    }

    /**停止自动滚动*/
    private fun stopAutoScrollPage() {
        this.autoScrollJob?.cancel()
        this.autoScrollJob = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared lists and resetting currentPage leaves the fragment in its empty
        // state, and stopping the job ends auto-scrolling.
        mIdxFloatDataList.clear()
        mIdxFloatH5PageList.clear()
        currentPage = -1
        stopAutoScrollPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 是否使用上一个窗口的状态栏样式
     */
    override fun keepPreviousWindowStatusBarStyle(): Boolean {
        // Always true, so the previous window's status bar style is kept.
        return true
    }

    /**
     * 是否保留Content View不被手动清理
     */
    override fun shouldKeepView(): Boolean {
        // Always false, so the content view is not kept out of manual cleanup.
        return false
    }
}
