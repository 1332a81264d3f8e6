/*
 * Shows a swipeable strip of lite web views, one per ActBarData entry, with dot indicators and a
 * timed coroutine that advances the page every scrollInterval. The entries come either from the
 * constructor's argument bundle, read in onCreate, or from setRefreshData, which maps a WebActInfo
 * map. initView then builds the dots, creates the web views and binds them to the pager adapter.
 * mActBarDataList drives the dot count, the scroll bounds and the auto-scroll loop, and
 * selectedIndex is shared between the page listener, the dots and the scroller.
 */
package com.yy.lite.plugin.homepage.act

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
import com.yy.infrastructure.fragment.BaseFragment
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.act.widget.AutoViewPagerAdapter
import com.yy.lite.plugin.homepage.core.webactivity.WebActInfo
import com.yy.yylite.annotation.PresenterAttach
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

@PresenterAttach(presenters = [H5ActivityPresenter::class])
class H5ActivityFragment() : BaseFragment() {
    /**
     * Puts the list into the arguments bundle rather than a field, so onCreate reads it the same
     * way whether this constructor or the no-arg one created the instance.
     */
    constructor(actBarList: ArrayList<ActBarData>) : this() {
        val bundle = Bundle()
        bundle.putParcelableArrayList(ARGUMENT_DATA, actBarList)
        setArguments(bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            // Clearing first keeps the list from holding duplicates if onCreate runs again; if the
            // bundle holds no list, the data list stays empty.
            mActBarDataList.clear()
            arguments.getParcelableArrayList<ActBarData>(ARGUMENT_DATA)
                ?.let { mActBarDataList.addAll(it) }
        }
        KLog.i(TAG) { "onCreate: init size -> $mActBarDataList" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        rootView = inflater.inflate(R.layout.hp_activity_h5_fragment, container, false)

        KLog.d(TAG) { "onCreateView：" }

        return rootView
    }

    fun setRefreshData(actDataMap: Map<Long, WebActInfo>) {

        KLog.d(TAG) { "setRefreshData: " }

        // The order matters: the data, the selection and the running scroll job are reset first,
        // and only then are the dots, the web views and the adapter rebuilt from the new list,
        // which also starts a fresh scroll job.
        mActBarDataList.clear()
        this.selectedIndex = -1
        cancelAutoScroll()
        val list = ActBarDataMapper.mapToBarData(actDataMap)
        // An empty or null mapping result leaves the list empty, so startAutoScroll launches
        // nothing.
        list?.takeIf { !it.isEmpty() }?.let { mActBarDataList.addAll(it) }
        KLog.d(TAG) { "setRefreshData: $mActBarDataList" }

        resetIndicatorDots()
        createActBarH5List()
        refreshPagerAdapter()
    }

    override fun initView() {
        resetIndicatorDots()
        createActBarH5List()
        initViewPager()
    }

    private fun createActBarH5List() {
        mActBarH5PageList.clear()
        if (mActBarDataList.isNotEmpty()) {
            for (actBarData in this.mActBarDataList) {
                // An entry gets no web view when the context or the factory is null, so this list
                // can end up shorter than mActBarDataList; a null url is passed as an empty
                // string.
                context?.let {
                    HomePagePluginServiceManager.liteWebViewFactory
                        ?.createLiteWebView(
                            it,
                            actBarData?.url ?: ""
                        )
                }?.let { mActBarH5PageList.add(it) }
            }
        }
        KLog.d(TAG) { "createActBarH5List：size -> " + mActBarH5PageList.size }
    }

    private fun resetIndicatorDots() {
        KLog.d(TAG) { "resetIndicatorDots：" }

        view?.findViewById<LinearLayout>(R.id.llIndicatorDot)?.removeAllViews()
        // A single page gets no indicator, since the old dots were already removed above.
        if (mActBarDataList.size < 2) return
        for (i in 0 until mActBarDataList.size) {
            val dot = ImageView(
                context
            )
            if (i == selectedIndex) {
                dot.setBackgroundResource(R.drawable.hp_selector_bg)
            } else {
                dot.setBackgroundResource(R.drawable.hp_unselector_bg)
            }
            // Each dot is a 4dp square with 2dp on each side, so dots sit 4dp apart.
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(ResolutionUtils.dip2Px(4f), ResolutionUtils.dip2Px(4f))
            val margin = ResolutionUtils.dip2Px(2f)
            params.setMargins(margin, 0, margin, 0)
            dot.setLayoutParams(params)
            view?.findViewById<LinearLayout>(R.id.llIndicatorDot)?.addView(dot)
        }
        KLog.d(TAG) { "resetIndicatorDots: size -> " + (view?.findViewById<LinearLayout>(R.id.llIndicatorDot))?.childCount }
    }

    private fun initViewPager() {
        KLog.d(TAG) { "initViewPager：" }
        mActBarVPagerAdapter.setData(mActBarH5PageList)
        view?.findViewById<ViewPager>(R.id.mViewPager)?.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // Repaints every dot, so exactly the one at the new position uses the selected
                // drawable.
                override fun onPageSelected(position: Int) {
                    KLog.v(TAG) { "onPageSelected: index $selectedIndex -> $position" }
                    this@H5ActivityFragment.selectedIndex = position
                    val dotLayout = requireView().findViewById<LinearLayout>(R.id.llIndicatorDot)
                    val dotLayoutChildCount = dotLayout.childCount
                    for (i in 0 until dotLayoutChildCount) {
                        if (i == selectedIndex) {
                            dotLayout.getChildAt(i)?.setBackgroundResource(R.drawable.hp_selector_bg)
                        } else {
                            dotLayout.getChildAt(i)?.setBackgroundResource(R.drawable.hp_unselector_bg)
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            adapter = mActBarVPagerAdapter
            // This selectedIndex is the fragment's field, because ViewPager has no such property;
            // -1, meaning no selection yet, is clamped to page 0.
            selectedIndex = if (this@H5ActivityFragment.selectedIndex < 0) 0 else selectedIndex
            setCurrentItem(selectedIndex)
            // Keeps up to five pages on each side of the current one alive, so nearby web views
            // are not torn down while swiping.
            offscreenPageLimit = 5
            KLog.d(TAG) { "initViewPager：end" }
        }
        updateAutoScroll()
    }

    private fun refreshPagerAdapter() {
        mActBarVPagerAdapter.setData(mActBarH5PageList)
        mActBarVPagerAdapter.notifyDataSetChanged()
        startAutoScroll()
    }

    private fun updateAutoScroll() {
        if (mActBarDataList.size > 0) {
            startAutoScroll()
        } else {
            cancelAutoScroll()
        }
    }

    private var autoScrollJob: Job? = null

    private fun startAutoScroll() {
        // 取消之前的自动化滚动，启动新的滚动
        KLog.i(TAG) { "[startAutoScrollPage]" }
        // A job that is not active or has completed needs no explicit cancel, but cancel is still
        // called below regardless, so at most one scroll loop runs.
        val jobIsActive = autoScrollJob?.isActive ?: false
        val jobIsFinish = autoScrollJob?.isCompleted ?: false
        if (jobIsActive && !jobIsFinish) {
            cancelAutoScroll()
        }
        autoScrollJob?.cancel()
        if (mActBarDataList.size > 0) {
            autoScrollJob = lifecycleScope.launch(CoroutinesTask.UI) {
                // The size is re-checked on every pass, so clearing the list in setRefreshData or
                // onDestroy ends the loop even without a cancel. ensureActive stops the step if
                // the job was cancelled during the delay.
                while (this@H5ActivityFragment.mActBarDataList.size > 0) {
                    delay(scrollInterval)
                    ensureActive()
                    scrollToNextPage()
                }
            }
        } else {
            cancelAutoScroll()
        }
    }

    private fun scrollToNextPage() {
        if (mActBarDataList.isEmpty()) return
        // Wraps around to the start: with 3 entries, index 2 goes to 0, and -1 after a refresh
        // goes to 0. An index at or past the size is left unchanged and no scroll happens.
        if (selectedIndex < mActBarDataList.size) {
            selectedIndex =
                if (selectedIndex + 1 < mActBarDataList.size) selectedIndex + 1 else 0
            view?.findViewById<ViewPager>(R.id.mViewPager)
                ?.setCurrentItem(selectedIndex, true)
        }
    }

    private fun cancelAutoScroll() {
        autoScrollJob?.cancel()
        // Setting the job to null makes later isActive checks in startAutoScroll read false.
        autoScrollJob = null
    }

    override fun keepPreviousWindowStatusBarStyle(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Emptying the data list also ends any scroll loop that is still pending through its while
        // condition.
        mActBarDataList.clear()
        mActBarH5PageList.clear()
        this.selectedIndex = -1
        cancelAutoScroll()
    }

    private val mActBarDataList: ArrayList<ActBarData> by lazy { arrayListOf() }
    private val mActBarH5PageList: ArrayList<ILiteWebView> by lazy { arrayListOf() }
    /**
     * A value of -1 means no page is selected, so no dot is drawn as selected.
     */
    private var selectedIndex = -1
    private val mActBarVPagerAdapter: AutoViewPagerAdapter by lazy { AutoViewPagerAdapter() }
    private val scrollInterval = 3000L // 滚动间隔时间（单位：毫秒） 3s
    private var rootView: View? = null

    companion object {
        private const val TAG = "H5ActivityFragment"
        private const val ARGUMENT_DATA = "ARGUMENT_DATA"
    }
}
