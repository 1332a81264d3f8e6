/*
 * Shows the videos of one home-page module as a horizontally swiped ViewPager2. A paged list view
 * model feeds the pager, and the module type decides which list view model is used. A page
 * selection, from either the pager callback or selectedLiveData, marks the adapter's selected item
 * and stores the index in shared view models; on the home page, reaching the last item of a
 * qualifying module starts loadMore. loadMore runs as a single coroutine that waits up to five
 * seconds for the protocol service before loading the next page and pushing the items to the
 * adapter. Swipe guides are overlays on the inner ConstraintLayout, at most one at a time, each
 * paired with a delayed task in TaskEntranceManager.
 */
package com.yy.lite.plugin.homepage.horizontal

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.utils.ScreenUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.core.task.HomepageTask
import com.yy.lite.plugin.homepage.core.task.TaskEntranceManager
import com.yy.lite.plugin.homepage.horizontal.viewmodel.HorizontalSlideVideoViewModel
import com.yy.lite.plugin.homepage.player.viewmodel.SlideHomePageModuleViewModel
import com.yy.lite.plugin.homepage.player.viewmodel.SlideVideoViewModel
import com.yy.lite.plugin.homepage.ui.fragment.HomePageBaseFragment
import com.yy.lite.plugin.homepage.ui.fragment.base.getHostFragment
import com.yy.lite.plugin.homepage.ui.fragment.guide.SlideData
import com.yy.lite.plugin.homepage.ui.viewmodel.CollectionGuideViewModel
import com.yy.lite.plugin.homepage.ui.viewmodel.HorizontalCollectionVideoDataViewModel
import com.yy.lite.plugin.homepage.ui.viewmodel.HorizontalVideoGroupDataViewModel
import com.yy.lite.plugin.homepage.ui.viewmodel.PagedDataSource
import com.yy.lite.plugin.homepage.ui.viewmodel.PositionSelector
import com.yy.lite.plugin.homepage.ui.widget.SlideGuideTipsView
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.LifecycleOwner
import com.yy.appbase.service.IYYProtocolService
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.yyprotocol.base.IEntClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlinx.coroutines.launch

class HorizontalSlideFragment : HomePageBaseFragment() {

    companion object {
        /**
         * Computed once, when the companion is first used: 50 dp converted to pixels, used as the
         * guide tip's bottom margin.
         */
        private val guideBottomMargin = ScreenUtils.getInstance().dip2px(50)
    }

    /**
     * Created only when getHostFragment returns a host; without one it stays null, the pager gets
     * no adapter and data updates are dropped.
     */
    private var slideAdapter: HorizontalSlideAdapter? = null

    /**
     * Fetched from the host's ViewModel store, so isHomePage and the video view are shared with
     * the host rather than owned here.
     */
    private var slideVideoViewModel: SlideVideoViewModel? = null
    private var guideView: View? = null
    /**
     * Keeps showGuide to one overlay at a time; only hideGuide resets it.
     */
    private var guideShowing: Boolean = false
    private val guideViewModel: CollectionGuideViewModel by lazy {
        YYViewModelProviders.of(this).get(CollectionGuideViewModel::class.java)
    }

    private val horizontalSlideVideoViewModel: HorizontalSlideVideoViewModel by lazy {
        YYViewModelProviders.of(this).get(HorizontalSlideVideoViewModel::class.java)
    }

    /**
     * Assigned in initData to either the collection or the group data view model.
     */
    private var listViewModel: PagedDataSource<HomePageBaseModuleData, HomePageBaseModuleData, SmallVideoAnchorWork>? = null

    // 前一次选中的位置
    private var selectedPosition: Int = -1

    /**
     * Module types for which reaching the last item starts a prefetch; compared against
     * moduleData's type in handleFragmentSelect.
     */
    private val loadMoreTypes: Set<Int> = setOf(6, 13, 12)
    /**
     * Previous ViewPager2 scroll state, kept so an IDLE state can tell whether it came straight
     * after a drag.
     */
    private var lastScrollState: Int? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null root, so the layout's root params are not resolved against a
        // parent.
        return inflater.inflate(R.layout.hp_horizontal_slide_fragment_layout,null)
    }

    override fun initView() {
        super.initView()

        // The adapter is built inside the host lookup because it needs the host's
        // SlideHomePageModuleViewModel and isHomePage.
        getHostFragment()?.let {
            slideVideoViewModel = YYViewModelProviders.of(it).get(SlideVideoViewModel::class.java).let {slideVm ->
                slideAdapter = HorizontalSlideAdapter(
                        this,
                        YYViewModelProviders.of(it).get(SlideHomePageModuleViewModel::class.java),
                        slideVm.isHomePage
                ).apply {
                    // Restores adapter state from the fragment arguments before the adapter is
                    // attached to the pager.
                    setSavedState(arguments)
                }
                slideVm
            }
        }

        view?.findViewById<ViewPager2>(R.id.hp_horizontal_slide_viewpager)?.let {slideVp ->
            slideVp.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            slideVp.adapter = slideAdapter

            slideVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Acts only while this fragment is itself selected; slideActive is true only
                    // if an earlier handleFragmentSelect already stored a position, so it stays
                    // false until a selection has been recorded.
                    if (isSelected()) {
                        horizontalSlideVideoViewModel.slideActive = selectedPosition >= 0
                        handleFragmentSelect()
                    }
                    // Runs whether or not the fragment is selected, so every page change also
                    // removes any guide on screen.
                    showSlideRightGuide(position)
                    // 更新位置
                    horizontalSlideVideoViewModel.pageIndexLiveData.value = position
                    (listViewModel as? PositionSelector?)?.updatePositionSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    handlePageScrollStateChanged(state)
                }
            })

            // Lets other code move the pager; out-of-range indices are ignored, e.g. idx 5 with 5
            // items fails because 5 > 5 is false.
            horizontalSlideVideoViewModel.setOnSlideCallback { idx ->
                val childCnt = slideVp.adapter?.itemCount ?: 0
                if (idx >= 0 && childCnt > idx) {
                    slideVp.setCurrentItem(idx)
                }
            }
        }

        // Must come after adapter setup, because initData pushes items into the adapter and may
        // set the pager's current item.
        initData()
    }

    private fun handlePageScrollStateChanged(state: Int) {
        if (slideVideoViewModel?.isHomePage == true) {
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                KLog.i("HorizontalSlideFragment") { "[handlePageScrollStateChanged] " +
                        "state:$state, " +
                        "lastScrollState:$lastScrollState," +
                        "pos:${view?.findViewById<ViewPager2>(R.id.hp_horizontal_slide_viewpager)?.currentItem}," +
                        "isLastPage:${listViewModel?.getPageInfo()?.isLastPage}"
                }

                // Going straight from dragging to idle, with no settling in between, means the drag
                // did not change the page. So the end-of-list toast only shows when the user tries
                // to swipe past the last item.
                if (lastScrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
                    val pos = view?.findViewById<ViewPager2>(R.id.hp_horizontal_slide_viewpager)?.currentItem ?: 0
                    // Example: with 4 items and current item 3, 3 + 1 == 4, so a drag on the last
                    // item of the last page that does not change the page shows the toast.
                    if (pos + 1 == slideAdapter?.itemCount && listViewModel?.getPageInfo()?.isLastPage == true) {
                        ToastUtils.showToast(RuntimeContext.sApplicationContext, "哎呀，已经到底了，试试上下滑动~", Toast.LENGTH_LONG)
                    }
                }
            }
        }
        // Updated on every state change so the next IDLE can see which state came before it.
        lastScrollState = state
    }

    private fun showSlideRightGuide(position: Int) {
        // The current guide is removed first so the right-swipe tip never stacks on another
        // overlay.
        hideGuide()
        // Only landing on index 1 can show the right-swipe guide; setSlideRightShowFlag(false) is
        // then called after it is shown.
        if (position == 1 && guideViewModel.shouldShowSlideRightGuide()) {
            mLifecycleScope.launch(Dispatchers.Main) {
                // 方向 1：左滑，2：右滑
                showGuide(SlideData("右滑可查看刚刚的视频哦～",
                        2,
                        Gravity.LEFT))
                registerSwipeTip(2)
                guideViewModel.setSlideRightShowFlag(false)
            }
        }
    }

    private fun onPlayTimeUpdate(duration: Long, curTime: Long) {
        // The loop count falls back to 0 and the position to -1, so a missing pager never matches
        // pos == 0 below.
        val playLoopCnt: Int = slideVideoViewModel?.videoView?.mPlayLoopsTimes?.value ?: 0
        val pos: Int = view?.findViewById<ViewPager2>(R.id.hp_horizontal_slide_viewpager)?.currentItem ?: -1
        // The left-swipe guide needs the first item selected and at least one more item to swipe
        // to.
        if (guideViewModel.shouldShowGuide(duration, curTime, playLoopCnt) && pos == 0 && (slideAdapter?.itemCount
                        ?: 0) > 1
        ) {
            showGuide(SlideData("左滑看更多相似视频",
                    1,
                    Gravity.RIGHT))
            registerSwipeTip(1)
            guideViewModel.dismissGuide()
        }
    }


    /**
     * 子fragment(横滑二级页面)被选中
     */
    private fun handleFragmentSelect() {
        val curPos = view?.findViewById<ViewPager2>(R.id.hp_horizontal_slide_viewpager)?.currentItem ?: 0
        // Stored so later pager selections set slideActive to true; onPageUnSelected resets it to
        // -1.
        selectedPosition = curPos
        KLog.i("HorizontalSlideFragment") { "[handleFragmentSelect] position:$curPos, " +
                "hasBeenSlideHorizontal:${horizontalSlideVideoViewModel.slideActive}"
        }
        slideAdapter?.updateSelected(curPos)

        // Reaching the last page prefetches the next page, but only on the home page and when the
        // module type is in loadMoreTypes.
        if (curPos + 1 == slideAdapter?.itemCount && // 是最后一页
                slideVideoViewModel?.isHomePage == true &&    // 在首页
                moduleData?.getType() in loadMoreTypes) {   // 视频类型满足条件
            KLog.i("HorizontalSlideFragment") { "[handleFragmentSelect] loadMore" }
            loadMore()  // 上下滑至此页面，刚好到底部，则预请求下一页
        }
    }

    override fun onPageSelected() {
        super.onPageSelected()
    }

    private fun initData() {
        // When arguments exist, the collection keys below are written into them; otherwise they go
        // into a new Bundle that only restoreState sees.
        val args = arguments ?: Bundle()
        listViewModel = when (moduleData?.getType()) {
            // 合辑类型
            13 -> {
                moduleData?.getData()?.let {
                    if (it is SmallVideoInfo) {
                        // hasMore and collectionId are written before restoreState reads args
                        // further down.
                        args.apply {
                            putString("hasMore", "1")
                            putString("collectionId", it.collectionId.toString())
                        }
                    }
                }
                // Scoped to this fragment, so each slide fragment keeps its own list.
                YYViewModelProviders.of(this)
                        .get(HorizontalCollectionVideoDataViewModel::class.java)
            }
            else ->
                YYViewModelProviders.of(this)
                        .get(HorizontalVideoGroupDataViewModel::class.java)
        }

        moduleData?.let {
            listViewModel?.run {
                restoreState(args)
                // The module item itself becomes the list's first item before any paging.
                setItems(listOf(it))
                notifyDataChange()
                (this as? PositionSelector)?.getSelectedPosition()?.let { pos ->
                    if (pos > 0) {
                        view?.findViewById<ViewPager2>(R.id.hp_horizontal_slide_viewpager)?.setCurrentItem(pos, false)
                    }
                }
            }
        }

        // Runs handleFragmentSelect each time the fragment becomes selected, which covers the
        // pager callback skipping selection while unselected.
        selectedLiveData.observe(this, Observer { isSelect ->
            if (isSelect) {
                handleFragmentSelect()
            }
        })

        // playTime is observed and drives the guide check; totalTime is only read at that moment,
        // not observed.
        slideVideoViewModel?.videoView?.mPlayerInfoLiveDataMap?.let { infoMap ->
            (infoMap["playTime"] as LiveData<Any>?)?.observe(this, Observer<Any?> { playTime ->
                val totalTime = (infoMap["totalTime"] as LiveData<Any>?)?.value
                val current = StringUtils.safeParseLong(playTime.toString())
                val total = StringUtils.safeParseLong(totalTime.toString())
                // The guide check runs only while selected and when both parsed values are above
                // 0.
                if (isSelected() && current > 0 && total > 0) {
                    onPlayTimeUpdate(total, current)
                }
            })
        }
    }

    /**
     * Holds the running loadMore coroutine so overlapping calls are dropped and unselection can
     * cancel it.
     */
    private var loadMoreJob: Job? = null

    fun loadMore() {
        KLog.i("HorizontalSlideFragment") { "[loadMore] isActive:${loadMoreJob?.isActive}" }

        // A request already running wins; this call is dropped rather than queued.
        if (loadMoreJob?.isActive == true) {
            KLog.i("HorizontalSlideFragment") { "[loadMore] data is requesting so return" }
            return
        }

        loadMoreJob = mLifecycleScope.launch(Dispatchers.Main) {
            // On the last page nothing is fetched, but the adapter is still refreshed with the
            // current items.
            if (listViewModel?.getPageInfo()?.isLastPage == true) {
                KLog.d("HorizontalSlideFragment") { "[loadMore] last page" }
                notifyDataChange()
                return@launch
            }

            // Any result other than true aborts the load, including null when the five-second wait
            // times out.
            if (waitForSvcConnected(this@HorizontalSlideFragment) != true) {
                KLog.i("HorizontalSlideFragment") { "[loadMore] svc not connect" }
                return@launch
            }
            listViewModel?.loadNextPage()
            notifyDataChange()   // 数据更新，手动通知一次
        }
    }

    private fun notifyDataChange() {
        listViewModel?.getItems()?.let {
            KLog.i("HorizontalSlideFragment") { "[notifyDataChange] size:${it.size}" }
            // Hands the view model's whole item list to the adapter.
            slideAdapter?.updateData(it)
        }
    }

    override fun onPause() {
        super.onPause()
        KLog.d("HorizontalSlideFragment") { "[onPause] : " }
        // hideGuide also clears guideShowing, so a later page can show a guide again.
        hideGuide()
    }

    override fun onPageUnSelected() {
        super.onPageUnSelected()
        KLog.d("HorizontalSlideFragment") { "[onPageUnSelected] : "}
        hideGuide()
        selectedPosition = -1
        horizontalSlideVideoViewModel.slideActive = false
        // Cancelling the job also cancels a pending waitForSvcConnected, whose cancellation
        // handler removes its observer.
        loadMoreJob?.cancel()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showGuide(slideData: SlideData) {
        if (guideShowing) {
            KLog.i("HomeVideoCollectionFragment") { "[showGuide] : collection guide showing" }
            return
        }

        KLog.i("HomeVideoCollectionFragment") { "[showGuide] : " }
        guideShowing = true
        // guideShowing is set before this check, so if the inner view is not a ConstraintLayout
        // the flag stays true until hideGuide clears it.
        val ctView = getInnerView() as? ConstraintLayout ?: return
        val lpParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        if (slideData.gravity == Gravity.LEFT) {
            lpParams.run {
                // Left gravity pins the tip to the parent's left edge and clears the right
                // constraint.
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.UNSET
            }
        } else {
            lpParams.run {
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.UNSET
            }
        }

        lpParams.run {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // Constrained to both parent top and bottom, so it is centred vertically, then shifted
            // by guideBottomMargin.
            bottomMargin = guideBottomMargin
        }
        val tipsView = SlideGuideTipsView(ctView.context)
        // Touching the tip hides the overlay; returning false lets the view's own touch handling
        // run too.
        tipsView.setOnTouchListener { _, _ ->
            hideGuide()
            false
        }
        tipsView.showTips(slideData.direction, slideData.tips)
        // A full-size wrapper catches touches anywhere on the overlay; only this path also removes
        // the paired swipe task.
        val parent = ConstraintLayout(ctView.context)
        parent.addView(tipsView, lpParams)
        parent.setOnTouchListener { _, _ ->
            hideGuide()
            removeSwipeTip(slideData.direction)
            false
        }

        guideView = parent
        // Added last and filling the inner view, so the overlay sits above the children already
        // there.
        ctView.addView(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun hideGuide() {
        KLog.i("HomeVideoCollectionFragment") { "[hideGuide] : " }
        // If the inner view is not a ConstraintLayout, guideView is kept but the flag is still
        // cleared.
        val ctView = getInnerView() as? ConstraintLayout
        if (ctView != null) {
            if (guideView != null) {
                ctView.removeView(guideView)
            }
            guideView = null
        }

        guideShowing = false
    }

    private fun registerSwipeTip(direction: Int) {
        // Direction 1 maps to the left-swipe task and every other value to the right-swipe task;
        // removeSwipeTip uses the same split with matching keys.
        if (direction == 1) {
            TaskEntranceManager.addMakeMoneyTipWatcher(SwipeLeftTipAction())
        } else {
            TaskEntranceManager.addMakeMoneyTipWatcher(SwipeRightTipAction())
        }
    }

    private fun removeSwipeTip(direction: Int) {
        if (direction == 1) {
            TaskEntranceManager.removeMakeMoneyTipWatcher("ACTION_KEY_SWIPE_LEFT_TIP")
        } else {
            TaskEntranceManager.removeMakeMoneyTipWatcher("ACTION_KEY_SWIPE_RIGHT_TIP")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 左滑提示任务
     */
    private class SwipeLeftTipAction: HomepageTask {

        override fun getTaskKey(): String = "ACTION_KEY_SWIPE_LEFT_TIP"

        override fun getTaskDelay(): Long = 3 * 1000
    }


    /**
     * 右滑提示任务
     */
    private class SwipeRightTipAction: HomepageTask {

        override fun getTaskKey(): String = "ACTION_KEY_SWIPE_RIGHT_TIP"

        override fun getTaskDelay(): Long = 3 * 1000
    }
}

/**
 * Returns true once the protocol service reports STATE_READY, or null if 5000 ms pass first; it
 * never returns false. If the router service, the protocol service or its connectStateLiveData is
 * missing, nothing resumes the continuation, so the caller gets null after the timeout.
 */
private suspend fun waitForSvcConnected(owner: LifecycleOwner): Boolean? {
    var has= withTimeoutOrNull(5000){
      suspendCancellableCoroutine<Boolean>{ cont ->
          HomePagePluginServiceManager.instance.routerService?.run {
              (getService("/app/YYProtocolService") as? IYYProtocolService)?.run {
                  connectStateLiveData?.run {
                      if (value == IEntClient.SvcConnectState.STATE_READY) {
                          KLog.i("waitForSvcConnected") { "svc is all ready connected" }
                          cont.resume(true)
                      } else {
                          // The cont.isActive check keeps a late or repeated READY value from
                          // resuming again; the observer removes itself after the first resume.
                          val observer = object : Observer<IEntClient.SvcConnectState> {
                              override fun onChanged(value: IEntClient.SvcConnectState?) {
                                  if (value == IEntClient.SvcConnectState.STATE_READY && cont.isActive) {
                                      KLog.i("waitForSvcConnected") { "svc is all ready connected" }
                                      cont.resume(true)
                                      removeObserver(this)
                                  }
                              }
                          }
                          // On timeout or cancellation the observer is detached so it does not
                          // outlive the wait.
                          cont.invokeOnCancellation { removeObserver(observer) }
                          // Tied to owner's lifecycle, so values only arrive while owner is at
                          // least started.
                          observe(owner, observer)
                      }
                  }
              }
          }
      }
    }
    KLog.i("waitForSvcConnected"){"result:$has"}
    return  has
}
