/*
 * Shows a top-anchored, transparent banner dialog for a live channel. It slides in from above,
 * slides out and dismisses itself six seconds after the latest data update, and joins the channel
 * when tapped. The companion's show() reuses or creates the single fragment tagged TAG, gives it
 * the join data and refreshes it, then adds it only when it is not yet added and at least 500 ms
 * have passed since the last add. Taps go through one debounced listener that reports statistics
 * and then calls onJoinClick. lastShowTime is companion-level state that onDestroyView resets.
 */
package com.yy.lite.plugin.homepage.live.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.yy.appbase.service.IVideoLiveService
import com.yy.base.image.AutoAdjustRoundConerImageView
import com.yy.base.logger.KLog
import com.yy.base.utils.ScreenUtils
import com.yy.infrastructure.fragment.AbstractDialogFragment
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.live.controller.LiveNotifyJoinData
import com.yy.lite.plugin.homepage.statics.TemplateStatistics
import com.yy.lite.plugin.homepage.utils.DebouncedClickListener

class LiveNotifyDialogFragment : AbstractDialogFragment(){

    /**
     * Set by show() before or after the view exists; while null, updateNoticeView and onJoinClick
     * do nothing and statistics report an empty template id.
     */
    private var joinData: LiveNotifyJoinData? = null
    /**
     * Created lazily on first use and cleared in onDestroyView, so a later view builds animators
     * that target its own decor view.
     */
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null

    /**
     * Main-looper handler, so autoDismissTask always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Shared by the container and the join button, with a 600 ms debounce; both paths end in
     * onJoinClick and differ only in which statistic is reported.
     */
    private val onJoinClickListener by lazy {
        object : DebouncedClickListener(600){
            override fun onDebouncedClick(v: View) {
                val id = v.id
                // Looked up at click time; if the view is gone, join is null and the click is
                // reported as a container tap.
                val join = view?.findViewById<Button>(R.id.hp_live_notify_join_btn)
                if (join != null && id == join.id){
                    TemplateStatistics.reportLiveNoticeJoinTap(joinData?.joinChannel?.templateId ?: "")
                }else {
                    TemplateStatistics.reportLiveNoticeTap(joinData?.joinChannel?.templateId ?: "")
                }
                onJoinClick()
            }
        }
    }

    /**
     * The isAdded check keeps a timer that fires after removal from animating a detached fragment.
     */
    private val autoDismissTask = Runnable {
        if (isAdded) {
            animateOut()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ad_dialog_style)
    }

    override fun shouldOverrideCustomDialog(): Boolean {
        return true
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only the auto-dismiss removes
     * it. FLAG_NOT_FOCUSABLE also lets touches outside the banner and key input reach the window
     * behind.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.run {
                setDimAmount(0f)
                setGravity(Gravity.TOP)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ScreenUtils.getInstance().widthPixels, resources.getDimensionPixelSize(R.dimen.hp_live_notify_dialog_height))
                setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hp_live_notify_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<FrameLayout>(R.id.hp_live_notify_container)?.setOnClickListener(onJoinClickListener)
        view.findViewById<Button>(R.id.hp_live_notify_join_btn)?.setOnClickListener(onJoinClickListener)
        // Runs again once the views exist, because show() may call updateNoticeView before the
        // view is created, when the view lookups find nothing.
        updateNoticeView()
        animateIn()
        TemplateStatistics.reportLiveNoticeShow(joinData?.joinChannel?.templateId ?: "")
    }

    /**
     * Each call reposts the dismiss timer. For example, updates at 0 s and 4 s mean the slide-out
     * starts at 10 s.
     */
    fun updateNoticeView(){
        KLog.i(TAG) { "updateNoticeView mData--->$joinData" }
        joinData?.run {
            view?.findViewById<AutoAdjustRoundConerImageView>(R.id.hp_live_notify_avatar)?.run {
                roundConerRadius = ScreenUtils.getInstance().dip2px(5f)
            }
            CoreServices.instance.imageLoader().loadImage(view?.findViewById<AutoAdjustRoundConerImageView>(R.id.hp_live_notify_avatar), avatar, R.drawable.default_portrait_140_140)
            view?.findViewById<TextView>(R.id.hp_live_notify_title)?.text = title
            view?.findViewById<TextView>(R.id.hp_live_notify_desc)?.text = desc
            scheduleAutoDismiss()
        }
    }

    private fun animateIn() {
        if (showAnimator == null) {
            // Starts one full height above its resting place. With an 80 px height, translationY
            // goes from -80 to 0 over 500 ms.
            val height = resources.getDimensionPixelSize(R.dimen.hp_live_notify_dialog_height) * 1.0f
            showAnimator = ObjectAnimator.ofFloat(dialog?.window?.decorView, "translationY", -height, 0f).apply { duration = 500 }
        }
        showAnimator?.start()
    }

    private fun animateOut() {
        if (hideAnimator == null) {
            val height = resources.getDimensionPixelSize(R.dimen.hp_live_notify_dialog_height) * 1.0f
            // Dismissal happens only when the slide-out ends, so the banner leaves the screen
            // before the fragment is removed.
            hideAnimator = ObjectAnimator.ofFloat(dialog?.window?.decorView, "translationY", 0f, -height).apply {

                duration = 500
                addListener(object : AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        dismissAllowingStateLoss()
                    }
                })
            }
        }
        hideAnimator?.start()
    }

    private fun scheduleAutoDismiss(){
        // Removing the pending task first keeps at most one dismiss scheduled.
        handler.removeCallbacks(autoDismissTask)
        handler.postDelayed(autoDismissTask, 6000) // 6s后自动消失
    }

    /**
     * Matches the window size set in onCreateDialog.
     */
    override fun getDefaultHeight(): Int? {
        return resources.getDimensionPixelSize(R.dimen.hp_live_notify_dialog_height)
    }

    override fun getDefaultWidth(): Int? {
        return ScreenUtils.getInstance().widthPixels
    }

    override fun onDestroyView() {
        super.onDestroyView()
        showAnimator?.cancel()
        hideAnimator?.cancel()
        hideAnimator = null
        showAnimator = null
        // Resetting the timestamp lets the next show() add a banner at once, without waiting out
        // the 500 ms throttle.
        lastShowTime = 0L
    }

    private fun onJoinClick(){
        KLog.i(TAG) { "onJoinClick mData--->$joinData" }
        joinData?.run {
            // Looked up by router path on every click; if nothing is registered, the cast yields
            // null and the join is skipped.
            val channelController: IVideoLiveService? = HomePagePluginServiceManager.routerService.getService(
                "/live/LiveController"
            ) as IVideoLiveService?
            channelController?.joinChannel(joinChannel)
        }
    }

    companion object {
        private const val TAG = "LiveNotifyDialogFragment"
        /**
         * Time of the last add, shared by all instances.
         */
        private var lastShowTime = 0L

        fun show(data: LiveNotifyJoinData?) {
            if (data == null) {
                KLog.i(TAG) { "LiveNotifyJoinData is null,return" }
                return
            }

            // With no host fragment, nothing is shown.
            val host = NavManager.getHostFragment()
            host?.childFragmentManager?.run {
                // Reusing the tagged fragment keeps one banner per host, and new data replaces the
                // shown content in place.
                val fragment = findFragmentByTag(TAG) as? LiveNotifyDialogFragment ?: LiveNotifyDialogFragment()
                fragment.apply {
                    joinData = data
                    updateNoticeView()
                }
                // Skip re-adding when already shown or shown within the last 500 ms
                if (!fragment.isAdded && (System.currentTimeMillis() - lastShowTime >= 500)) {
                    // A second call 300 ms later, before this add has run and the fragment can be
                    // found, gets a fresh fragment and is skipped because 300 < 500.
                    // commitAllowingStateLoss avoids an exception when the host's state is already
                    // saved.
                    beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
                    KLog.i(TAG) { "fragment.show -->$data" }
                    lastShowTime = System.currentTimeMillis()

                }
            }

        }
    }
}
