/*
 * Shows the home page's task-entrance tips: a top guide bubble, a money-entry bubble with an SVGA
 * animation, and a coin animation. All of them are driven by LiveData in TaskEntranceManager.
 * start() registers the observers with the fragment as lifecycle owner, and each callback toggles
 * visibility or margins on view groups that are inflated from ViewStubs on first use. A private
 * observer turns each delay value into a coroutine that either hides the bubble at once or shows
 * it after the delay, cancelling any earlier wait. The fragment's view must exist when a group is
 * first touched.
 */
package com.yy.lite.plugin.homepage.task

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.core.task.TaskEntranceManager
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import com.yy.lite.plugin.homepage.task.ui.MakeMoneyEntryAnimView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class TaskEntranceTipDelegate(private val fragment: Fragment) {
    /**
     * Inflates the stub once and caches the result, since an inflated ViewStub leaves the
     * hierarchy and can't be found again. The first access throws if the fragment has no view. If
     * the stub is missing or doesn't inflate to a ViewGroup, null is cached and every later call
     * also gets null.
     */
    private val topTaskTipGroupLazy by lazy {
        fragment.view!!
            .findViewById<ViewStub>(R.id.vs_top_task_entrance_tip)
            ?.inflate() as? ViewGroup
    }

    /**
     * Backs the money-entry bubble, which holds the text, the clickable layout and the SVGA image.
     */
    private val makeMoneyEntryTipGroupLazy by lazy {
        fragment.view!!
            .findViewById<ViewStub>(R.id.vs_make_money_entry_tip)
            ?.inflate() as? ViewGroup
    }

    /**
     * Backs the coin animation view placed over the entrance.
     */
    private val makeMoneyEntryAnimGroupLazy by lazy {
        fragment.view!!
            .findViewById<ViewStub>(R.id.vs_make_money_entry_anim)
            ?.inflate() as? ViewGroup
    }

    /**
     * Lets the delay observer check whether the fragment's view still exists before it touches the
     * lazy groups.
     */
    fun getFragment(): Fragment {
        return fragment
    }

    private fun getTopTaskTipGroup(): ViewGroup? {
        return topTaskTipGroupLazy
    }

    private fun getMakeMoneyEntryTipGroup(): ViewGroup? {
        return makeMoneyEntryTipGroupLazy
    }

    private fun getMakeMoneyEntryAnimGroup(): ViewGroup? {
        return makeMoneyEntryAnimGroupLazy
    }

    /**
     * Each call registers a fresh set of observer instances, so calling it twice doubles every
     * callback.
     */
    fun start() {
        observeLiveData()
    }

    /*
    *  功能：  观察 LiveData 数据
    */
    private fun observeLiveData(){
        fragment?.let {
            TaskEntranceManager.mTaskEntranceGuideNotify.observe(it,
                Observer {  onGuideNotify(it) }
            )

            // Uses a dedicated observer object so it can keep the pending Job from one value to
            // the next.
            TaskEntranceManager.mMakeMoneyEntryTipDelayTime.observe(it, TaskEntranceDelayObserver(this))

            TaskEntranceManager.mMakeMoneyEntryContinueTip.observe(it,
                Observer {  onMoneyEntryContinueTip(it) }
            )

            // These two sources are nullable; when one is null, that feature gets no observer at
            // all.
            TaskEntranceManager.mMakeMoneyEntryPositionLiveData?.observe(it,
                Observer {  onEntryPosChanged(it) })

            TaskEntranceManager.mMakeMoneyEntryAnim?.observe(it,
                Observer {  onMakeMoneyAnimRequest(it) }
            )
        }
    }

    // --------------------------------------------- Watcher ----------------------------------------
    /*
    *  功能：  福利中心入口上方气泡提示
    */
    private fun onGuideNotify(isShow: Boolean){
        KLog.i(TAG) { "mTaskEntranceGuideNotify: isShow: $isShow" }
        // A false value does nothing, so an already shown bubble is not hidden here. The tip is
        // recorded only after it is made visible.
        if (isShow && TaskEntranceManager.shouldShowMakeMoneyTip()) {
            getTopTaskTipGroup()?.visibility = View.VISIBLE

            // The click hides only the inner layout; the inflated group itself stays visible.
            getTopTaskTipGroup()?.findViewById<ConstraintLayout>(R.id.cst_top_task_tip_layout)?.
                setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        getTopTaskTipGroup()?.findViewById<ConstraintLayout>(R.id.cst_top_task_tip_layout)?.visibility = View.GONE
                    }
                })

            TaskEntranceManager.recordMakeMoneyTipShown()
        }
    }

    /*
    *  功能：  延时后显示看视频气泡，延时为负数时隐藏气泡
    */
    private class TaskEntranceDelayObserver(delegate: TaskEntranceTipDelegate): Observer<Long> {
        var delegate: TaskEntranceTipDelegate = delegate
        // The pending wait of the last value; a newer value cancels it.
        private var job: Job? = null

        /**
         * The value is force-unwrapped, so a null posted to the LiveData throws here.
         */
        override fun onChanged(delayTime: Long?) {
            onDelayTimeChanged(delayTime!!)
        }

        fun onDelayTimeChanged(delayTime: Long) {
            KLog.d(TAG) { "mMakeMoneyEntryTipDelayTime: delayTime: $delayTime" }
            // For example, posting 3000 and then -1 within three seconds cancels the first wait
            // and hides the bubble right away.
            job?.cancel()
            // GlobalScope isn't tied to the fragment's lifecycle, which is why the view check
            // follows the delay.
            job = GlobalScope.launch(CoroutinesTask.UI) {
                if (delayTime < 0) {
                    KLog.d(TAG) { "mMakeMoneyEntryTipDelayTime: hide, $delayTime" }
                    delegate.hideMoneyEntryTip()
                } else {
                    // A delay of 0 shows the bubble on the next dispatch with no wait.
                    delay(delayTime)
                    // Stops the coroutine if a newer value cancelled this job while it was
                    // waiting.
                    ensureActive()
                    KLog.d(TAG) { "mMakeMoneyEntryTipDelayTime: delay finished" }
                    // The fragment's view may be gone by now, and the tip groups need it.
                    if (delegate.getFragment().view == null) return@launch
                    // The bubble is shown only when the manager reports no watcher; otherwise the
                    // value is just logged.
                    if (TaskEntranceManager.isMakeMoneyTipWatcherEmpty()) {
                        // Prevents re-showing a bubble that is already visible. If the group is
                        // missing, the comparison is false and the show path still runs.
                        val isEntryTipShown = delegate.getMakeMoneyEntryTipGroup()
                        ?.findViewById<ConstraintLayout>(R.id.cst_top_money_entry_tip_layout)?.visibility == View.VISIBLE
                        if (!isEntryTipShown) {
                            // Type 1 selects the watch-video text.
                            delegate.showMoneyEntryGuide(1)
                            MakeMoneyTipManager.recordMoneyTipShown()
                        }
                    }else{
                        KLog.d(TAG) { "mMakeMoneyEntryTipDelayTime: skip showing" }
                    }
                }
            }
        }
    }

    /*
    *  功能：  福利中心入口气泡看视频提示
    *  参数：  type 1=看视频赚钱    2=继续赚钱
    */
    fun showMoneyEntryGuide(type: Int){
        KLog.d(TAG) { "showMoneyEntryGuide: type=$type" }
        // The asset is parsed asynchronously, so the rest of this method runs first. onComplete
        // then sets the drawable and loops it endlessly (loops = -1).
        SVGAParser(fragment.context).parse("hp_join_liveroom_touch.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
                KLog.i(TAG) { "startAnim onError-->" }
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                KLog.i(TAG) { "startAnim onComplete-->" }
                val drawable = SVGADrawable(videoItem)
                getMakeMoneyEntryTipGroup()?.findViewById<SVGAImageView>(R.id.img_top_task_money_entry)?.visibility = View.VISIBLE
                getMakeMoneyEntryTipGroup()?.findViewById<SVGAImageView>(R.id.img_top_task_money_entry)?.setImageDrawable(drawable)
                getMakeMoneyEntryTipGroup()?.findViewById<SVGAImageView>(R.id.img_top_task_money_entry)?.loops = -1
                getMakeMoneyEntryTipGroup()?.findViewById<SVGAImageView>(R.id.img_top_task_money_entry)?.startAnimation()
            }
        })

        // Both the group and the inner layout are set visible, because the click and hide paths
        // set only the inner layout to GONE.
        getMakeMoneyEntryTipGroup()?.visibility = View.VISIBLE
        getMakeMoneyEntryTipGroup()?.findViewById<ConstraintLayout>(R.id.cst_top_money_entry_tip_layout)?.visibility = View.VISIBLE
        // Any type other than 1 shows the continue-earning text; for example, 2 comes from
        // onMoneyEntryContinueTip.
        getMakeMoneyEntryTipGroup()?.findViewById<TextView>(R.id.tv_top_task_money_entry)?.text = when(type){
            1 -> fragment.resources.getString(R.string.hp_money_watch_video)
            else -> fragment.resources.getString(R.string.hp_money_continue_earning)
        }

        // The listener is replaced on every call, so the click report uses the type of the latest
        // show.
        getMakeMoneyEntryTipGroup()?.findViewById<ConstraintLayout>(R.id.cst_top_money_entry_tip_layout)?.
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    var isVideo = false
                    when(type){
                        1 -> isVideo = true
                        else -> isVideo = false
                    }
                    HomepageTabReporter.reportEntryTipClick(isVideo)
                    getMakeMoneyEntryTipGroup()?.findViewById<ConstraintLayout>(R.id.cst_top_money_entry_tip_layout)?.visibility = View.GONE
                }
            })

        // Uses the same type-to-video mapping as the click report.
        var isVideo = false
        when(type){
            1 -> isVideo = true
            else -> isVideo = false
        }

        HomepageTabReporter.reportEntryTipShow(isVideo)


        //气泡显示坐标转换
        val entrancePos = TaskEntranceManager.getEntrancePos()
        // Applies the entrance x only when the position has two entries and x is non-negative. The
        // params object is changed in place without being reassigned.
        if (entrancePos.size == 2 && entrancePos[0] >= 0) {
            val layoutParams = getMakeMoneyEntryTipGroup()
                ?.findViewById<ConstraintLayout>(R.id.cst_top_money_entry_tip_layout)?.layoutParams
            (layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = entrancePos[0]
        }
    }

    /*
    *  功能：  隐藏气泡
    */
    private fun hideMoneyEntryTip() {
        // Hides only the inner layout, leaving the group inflated for the next show.
        getMakeMoneyEntryTipGroup()?.findViewById<ConstraintLayout>(R.id.cst_top_money_entry_tip_layout)?.visibility = View.GONE
    }

    /*
    *  功能：  显示或隐藏继续赚钱气泡提示
    *  参数：  isContinue：是否继续赚钱提醒
    */
    private fun onMoneyEntryContinueTip(isContinue: Boolean){
        // True shows the type-2 continue-earning bubble; false hides whichever bubble is up.
        if (isContinue) {
            showMoneyEntryGuide(2)
        } else {
            hideMoneyEntryTip()
        }
    }

    /*
    *  功能：  监听入口坐标改变
    */
    private fun onEntryPosChanged(pos: IntArray){
        // For example, pos [120, 40] sets leftMargin to 120; negative or malformed positions are
        // ignored.
        if (pos.size == 2 && pos[0] >= 0) {
            KLog.d(TAG) { "mMakeMoneyEntryPosition, observe, x=${pos[0]}" }
            val layoutData = getMakeMoneyEntryTipGroup()
                ?.findViewById<ConstraintLayout>(R.id.cst_top_money_entry_tip_layout)?.layoutParams
            if (layoutData is ConstraintLayout.LayoutParams) {
                layoutData.leftMargin = pos[0]
                // Reassigning the params makes the view pick up the new margin.
                getMakeMoneyEntryTipGroup()
                    ?.findViewById<ConstraintLayout>(R.id.cst_top_money_entry_tip_layout)?.layoutParams = layoutData
            }
        }
    }

    /*
    *  功能：  发起 金币动画
    */
    private fun onMakeMoneyAnimRequest(pair: Pair<Boolean, Function0<Unit>>){
        // A false flag is ignored, and the supplied callback is not passed on.
        if (pair.first) {
            doMakeMoneyEntryAnim(pair.second)
        }
    }

    /*
    *  功能：  执行 金币动画
    */
    private fun doMakeMoneyEntryAnim(onComplete: Function0<Unit>){
        KLog.d(TAG) { "doMakeMoneyEntryAnim:" }

        // Makes the whole group visible before positioning the animation view inside it.
        getMakeMoneyEntryAnimGroup()?.visibility = View.VISIBLE

        val layoutParams = getMakeMoneyEntryAnimGroup()
            ?.findViewById<MakeMoneyEntryAnimView>(R.id.cst_top_money_entry_anim_layout)?.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.apply {
                // Indexes [0] and [1] with no size check, so getEntrancePos must return at least
                // two entries here.
                val entrancePos = TaskEntranceManager.getEntrancePos()
                val entranceSize = fragment.resources.getDimension(R.dimen.hp_top_entrance_icon_size)
                val entranceLeftPadding = fragment.resources.getDimension(R.dimen.hp_top_entrance_padding_left)
                val entrancePadding = entranceSize + entranceLeftPadding

                val animViewWidth = fragment.resources
                    .getDimension(R.dimen.hp_top_entry_make_money_anim_width)
                val entranceTopPadding = fragment.resources
                    .getDimension(R.dimen.hp_top_entrance_padding_top)

                // With x=100, icon size 40, left padding 10 and anim width 150: leftMargin = 100 -
                // (150 - 50) = 0. The animation's right edge then lands at 150, which is x plus
                // icon size plus padding.
                this.leftMargin = entrancePos[0] - (animViewWidth - entrancePadding).toInt()
                this.topMargin = entrancePos[1] + entranceTopPadding.toInt()
            }
            // Reassigns the params so the new margins take effect.
            getMakeMoneyEntryAnimGroup()?.
                findViewById<MakeMoneyEntryAnimView>(R.id.cst_top_money_entry_anim_layout)?.layoutParams = layoutParams
        }

        // The completion callback from the LiveData pair is handed to the view; if the view is
        // missing, the animation is skipped.
        getMakeMoneyEntryAnimGroup()?.
            findViewById<MakeMoneyEntryAnimView>(R.id.cst_top_money_entry_anim_layout)?.startCoinAnim(onComplete)

    }

    companion object {
        private const val TAG = "TaskEntranceTipDelegate"
    }
}
