/*
 * Shows a row of task entrances along the top of the home page, as a RelativeLayout, and handles
 * their clicks. A TopTaskEntrance presenter built with this view drives it: it loads tasks on
 * attach and calls back here through EntranceCallback to clear the row, add one entrance at a
 * time, show reward dialogs and open result URIs. Each entrance type gets its own view, and each
 * view keeps its EntranceModel, and for stub views its EntranceState, in view tags that the click
 * handlers read. Three reserved view ids are lent to entrances, and the ids of added views are
 * kept in order so that each new view can be placed to the left of the previous one. Attach
 * registers for login notifications and starts loading; detach undoes this and resets all state.
 */
package com.yy.lite.plugin.homepage.task.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.ActivityParserUtils
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.ScreenUtils
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationListener
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.core.task.TaskEntranceManager
import com.yy.lite.plugin.homepage.reward.callback.RewardCallback
import com.yy.lite.plugin.homepage.reward.callback.RewardCloseListener
import com.yy.lite.plugin.homepage.reward.view.CommonRewardData
import com.yy.lite.plugin.homepage.reward.view.CommonRewardDialog
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import com.yy.lite.plugin.homepage.task.MakeMoneyTipManager
import com.yy.lite.plugin.homepage.task.RewardVideoShower
import com.yy.lite.plugin.homepage.task.TaskEntranceStatistics
import com.yy.lite.plugin.homepage.task.model.EntranceModel
import com.yy.lite.plugin.homepage.task.model.EntranceRespContent
import com.yy.lite.plugin.homepage.task.model.EntranceState
import com.yy.middleware.ad.adconfig.AdPosition
import com.yy.yylite.baseapi.util.getLifecycleOwner
import com.yy.yylite.login.event.LoginNotifyId
import com.yy.yylite.login.event.LoginSuccessAuthEventArgs
import java.net.URL
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Also listens for login success, so that a time-box click blocked by the login dialog can be
 * replayed once the user logs in.
 */
class TopTaskEntranceView : RelativeLayout, NotificationListener, EntranceCallback {
    /**
     * Set after the first load on attach and cleared on detach. While false, onEntranceUpdate
     * drops every entrance, so no view is built for a detached bar.
     */
    private var inited = false
    /**
     * Set only by the time-box entrance when its click needs login. It is cleared by notify after
     * the replay, and by detach.
     */
    private var waitingForLogin = false
    /**
     * The model whose click is replayed after login. It is held only while waitingForLogin is
     * true.
     */
    private var pendingEntranceModel: EntranceModel? = null
    private var makeMoneyController: MakeMoneyEntranceTextController? = null
    /**
     * The pending delayed animation for the make-money entrance. It is cancelled before a new one
     * starts and on detach, so at most one tracked job is pending.
     */
    private var animationJob: Job? = null
    /**
     * Created on first use and kept for the life of the view. It survives detach, which only
     * unobserves and clears it.
     */
    private val taskEntrancePresenter by lazy {
        TopTaskEntrance(this)
    }

    /**
     * Reserved ids lent to entrance views. A true value means the id is free. getResId takes an
     * id, while onTaskStart and some clicks give ids back.
     */
    private val viewIdAvailability: MutableMap<Int, Boolean> = mutableMapOf(
        R.id.hp_layout_id_top_task_reserved1 to true,
        R.id.hp_layout_id_top_task_reserved2 to true,
        R.id.hp_layout_id_top_task_reserved3 to true
    )

    /**
     * Ids of the views added to the row, in order. The last one is the anchor for the next view's
     * LEFT_OF rule.
     */
    private val addedViewIds by lazy {
        mutableListOf<Int>()
    }

    constructor(context: Context) : super(context) {
        // Removing before adding keeps a single registration even if the view is already observed.
        NotificationCenter.getInstance().removeObserver(LoginNotifyId.AUTH, this)
        NotificationCenter.getInstance().addObserver(LoginNotifyId.AUTH, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs, 0) {
        NotificationCenter.getInstance().removeObserver(LoginNotifyId.AUTH, this)
        NotificationCenter.getInstance().addObserver(LoginNotifyId.AUTH, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered again on every attach, since detach removes it.
        NotificationCenter.getInstance().removeObserver(LoginNotifyId.AUTH, this)
        NotificationCenter.getInstance().addObserver(LoginNotifyId.AUTH, this)
        KLog.d("TopTaskEntranceView") {
            "onAttachedToWindow: isInited=$inited"
        }
        // Only the first attach after creation or detach hooks the presenter to the lifecycle
        // owner, if one is found, and loads the tasks.
        if (!inited) {
            getLifecycleOwner(this)?.let { taskEntrancePresenter.observe(it) }
            //领取任务金币栏位
            taskEntrancePresenter.loadInitialTasks()
            inited = true
        }
        // The controller exists only once a make-money entrance has been built since the last
        // detach. Until then both calls do nothing.
        makeMoneyController?.startTextSwitch()
        makeMoneyController?.showContinueMakeMoneyTip()
    }

    override fun notify(notification: Notification) {
        // Only a LoginSuccessAuthEventArgs payload counts, and only while a time-box click is
        // waiting. A copy of the stored model is passed on, and the wait is then cleared, so each
        // login replays at most one click.
        if (notification.obj is LoginSuccessAuthEventArgs) {
            if (waitingForLogin) {
                pendingEntranceModel?.let {
                    taskEntrancePresenter.onClickEntrance(it.copy())
                }
                waitingForLogin = false
                pendingEntranceModel = null
            }
        }
    }

    /**
     * Undoes everything set up since attach: it drops the pending login replay, clears inited so
     * the next attach reloads, detaches and clears the presenter, stops and drops the make-money
     * controller, and cancels its animation.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The notification centre lets go of the view until the next attach.
        NotificationCenter.getInstance().removeObserver(LoginNotifyId.AUTH, this)
        waitingForLogin = false
        pendingEntranceModel = null
        inited = false
        taskEntrancePresenter.unobserve()
        taskEntrancePresenter.clearAll()
        makeMoneyController?.cancelTextSwitch()
        makeMoneyController?.stopObserving()
        makeMoneyController = null
        animationJob?.cancel()
    }

    /**
     * The let block yields the built view. The return inside it leaves the whole method while not
     * inited. Type 31 builds a time box, type 3 builds the make-money entrance, and any other type
     * builds a common entrance. Only the time box can yield null.
     */
    override fun onEntranceUpdate(entranceModel: EntranceModel) {
        val entranceView = KLog.d("TopTaskEntranceView") {
            "appendShowEntrance: $inited, ${entranceModel.type}, ${entranceModel.title}"
        }.let {
            if (!inited) {
                return
            }
            when {
                entranceModel.type == 31 -> {
                    createTimeBoxEntrance(entranceModel)
                }
                entranceModel.type == 3 -> {
                    HomePagePluginServiceManager.viewModel?.redCountShown = true
                    createMakeMoneyEntrance(entranceModel)
                }
                else -> {
                    createCommonEntrance(entranceModel)
                }
            }
        }

        // A null view, which happens when a time box has a state whose show is not 1, adds nothing
        // and leaves the row layout unchanged.
        if (null != entranceView) {
            //添加一个任务栏位
            val topTaskBarLayoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            topTaskBarLayoutParams.addRule(ALIGN_PARENT_TOP, TRUE)
            // The first view sits at the top right. Each later view sits left of the last added
            // one, with an 8 dp gap. With entrances A, B and C, A is at the right edge, B is left
            // of A and C is left of B.
            if (addedViewIds.isEmpty()) {
                topTaskBarLayoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE)
            } else {
                addedViewIds.lastOrNull()?.let {
                    topTaskBarLayoutParams.addRule(LEFT_OF, it)
                    topTaskBarLayoutParams.rightMargin = ScreenUtils.getInstance().dip2px(8)
                }
            }
            addedViewIds.add(entranceView.id)
            this.addView(entranceView, topTaskBarLayoutParams)

            // Shown again here because the controller was just built or rebound while the entrance
            // view was created.
            if (entranceModel.type == 3) {
                makeMoneyController?.showContinueMakeMoneyTip()
            }
        }
    }

    /**
     * 时间宝箱金币入口
     */
    private fun createTimeBoxEntrance(entranceModel: EntranceModel): ConstraintLayout? {
        return KLog.d("TopTaskEntranceView") {
            "createTimeBoxEntrance: ${entranceModel.type}, ${entranceModel.title}"
        }.let {
            val entranceState = taskEntrancePresenter.getEntranceState(entranceModel.type)
            if (null != entranceState) {
                if (entranceState.show == 1) {
                    createTimeBoxTaskStubView(entranceModel, entranceState)
                } else null
            } else {
                val taskBarView: ConstraintLayout =
                    LayoutInflater.from(context).inflate(R.layout.hp_layout_time_frame_box_view, null) as ConstraintLayout
                taskBarView.id = R.id.hp_layout_id_top_task_time_box
                val img_entrance_icon = taskBarView.findViewById<SVGAImageView>(R.id.img_entrance_icon)
                entranceModel.pic?.let {
                    loadEntranceIcon(img_entrance_icon, it, R.drawable.ico_gold_coin)
                }
                val tv_entrance_name = taskBarView.findViewById<TextView>(R.id.tv_entrance_name)
                tv_entrance_name.text = entranceModel.title
                taskBarView.setOnClickListener { view ->
                    val isLogined = HomePagePluginServiceManager.routerService.getLoginServiceInBase()?.isLogined ?: false
                    if (entranceModel.login == 1 && !isLogined) {
                        HomePagePluginServiceManager.routerService.getNavigationServiceInBase()?.showLoginDialog()
                        waitingForLogin = true
                        // Reads the model from the view tag, which is set below before any click
                        // can happen. notify replays it after login succeeds.
                        pendingEntranceModel = view.getTag(R.id.hp_tag_id_top_task_entrance_model) as EntranceModel
                    } else {
                        TaskEntranceStatistics.reportTimeBoxClick()
                        taskEntrancePresenter.onClickEntrance(view.getTag(R.id.hp_tag_id_top_task_entrance_model) as EntranceModel)
                    }
                }
                taskBarView.setTag(R.id.hp_tag_id_top_task_entrance_model, entranceModel)
                // The show is reported only while the presenter says this type is idle.
                if (taskEntrancePresenter.isEntranceIdle(entranceModel.type)) {
                    TaskEntranceStatistics.reportTimeBoxShow(true)
                }
                taskBarView
            }
        }
    }

    /**
     * Builds the stateful time-box view from the state's icon and coin text. It takes a reserved
     * id and joins the presenter's countdown ticker for its type. A click sends both the tagged
     * model and the tagged state to the presenter.
     */
    private fun createTimeBoxTaskStubView(entranceModel: EntranceModel?, state: EntranceState): ConstraintLayout {
        return KLog.d("TopTaskEntranceView") {
            "createTimeBoxTaskStubView: ${entranceModel?.type}, ${entranceModel?.title}, state ${state.currentState}"
        }.let {

            val taskBarView: ConstraintLayout = LayoutInflater.from(context).inflate(
                R.layout.hp_layout_entrance_stub_view, null
            ) as ConstraintLayout
            taskBarView.id = getResId()
            val img_entrance_icon = taskBarView.findViewById<SVGAImageView>(R.id.img_entrance_icon)
            val stateContent = state.stateContent
            stateContent?.stateIcon?.let {
                loadEntranceIcon(img_entrance_icon, it, R.drawable.ico_gold_coin)
            }
            val tv_entrance_name = taskBarView.findViewById<TextView>(R.id.tv_entrance_name)
            val stateCoinText = stateContent?.stateCoinText
            tv_entrance_name.text = stateCoinText
            taskBarView.setOnClickListener { view ->
                val isLogined = HomePagePluginServiceManager.routerService.getLoginServiceInBase()?.isLogined ?: false
                // Unlike the plain time box, a click that needs login here only opens the dialog.
                // It is not replayed after login.
                if (entranceModel?.login == 1 && !isLogined) {
                    HomePagePluginServiceManager.routerService.getNavigationServiceInBase()?.showLoginDialog()
                } else {
                    val model = view.getTag(R.id.hp_tag_id_top_task_entrance_model) as EntranceModel
                    val entranceState = view.getTag(R.id.hp_tag_id_top_task_entrance_state) as EntranceState
                    TaskEntranceStatistics.reportTimeBoxStubClick()
                    taskEntrancePresenter.onClickEntrance(model, entranceState)
                }
            }
            taskBarView.setTag(R.id.hp_tag_id_top_task_entrance_model, entranceModel)
            taskBarView.setTag(R.id.hp_tag_id_top_task_entrance_state, state)
            // The countdown text is drawn only when the state has no coin text. Otherwise the
            // ticker still runs, but the listener leaves the label unchanged.
            val showCountDown = stateCoinText.isNullOrBlank()
            val countDownListener: (Int) -> Unit = { interval ->
                if (showCountDown) {
                    // interval is in milliseconds. For example, 125000 gives minutes = 2 and
                    // seconds = (125000 - 120000) / 1000 = 5, shown as 2:5 with no zero padding.
                    val minutes = interval / 1000 / 60
                    val seconds = (interval - minutes * 60 * 1000) / 1000
                    tv_entrance_name?.text = "距离开启${minutes}:${seconds}"
                }
            }
            entranceModel?.let {
                // The stored rest time is used unless it is negative or longer than the state's
                // stateTime, in which case stateTime (or 0) is used. With stateTime 60000, a rest
                // of 30000 gives 30000, while a rest of 90000 or -1 gives 60000.
                val realTime =
                    if (state.curRestStateTime < 0 || stateContent?.stateTime ?: 0 < state.curRestStateTime) stateContent?.stateTime ?: 0 else state.curRestStateTime
                taskEntrancePresenter.joinCountDownTicker(it.type, realTime, countDownListener)
            }
            // A disabled view gets no click events, so clickEnable other than 1 makes the listener
            // above unreachable.
            taskBarView.isEnabled = state.clickEnable == 1
            // State 2 is reported as a countdown show; every other state is reported as a non-idle
            // time-box show.
            if (state.currentState == 2) {
                TaskEntranceStatistics.reportTimeBoxCountDownShow()
            } else {
                TaskEntranceStatistics.reportTimeBoxShow(false)
            }
            taskBarView
        }
    }

    /**
     * 常用金币入口
     */
    private fun createCommonEntrance(entranceModel: EntranceModel): ConstraintLayout {
        return KLog.d("TopTaskEntranceView") {
            "createCommonEntrance: ${entranceModel.type}, ${entranceModel.title}"
        }.let {
            val taskBarView: ConstraintLayout = LayoutInflater.from(context).inflate(
                R.layout.hp_layout_common_entrance_view, null
            ) as ConstraintLayout
            taskBarView.id = getResId()
            val img_entrance_icon = taskBarView.findViewById<SVGAImageView>(R.id.img_entrance_icon)
            entranceModel.pic?.let {
                loadEntranceIcon(img_entrance_icon, it, R.drawable.ico_gold_coin)
            }
            taskBarView.setOnClickListener { view ->
                TaskEntranceStatistics.reportTaskEntranceClick(entranceModel.type)
                val isLogined = HomePagePluginServiceManager.routerService.getLoginServiceInBase()?.isLogined ?: false
                if (entranceModel.login == 1 && !isLogined) {
                    HomePagePluginServiceManager.routerService.getNavigationServiceInBase()?.showLoginDialog()
                    return@setOnClickListener
                } else {
                    if (view.getTag(R.id.hp_tag_id_top_task_entrance_model) is EntranceModel) {
                        val entrance = view.getTag(R.id.hp_tag_id_top_task_entrance_model) as EntranceModel
                        // For a model whose always is 0, the click marks this view's reserved id
                        // as free again while the view stays in place. A later getResId may then
                        // hand the same id to a new view.
                        if (entrance.always == 0) {
                            viewIdAvailability[view.id] = true
                        }
                        taskEntrancePresenter.onClickEntrance(view.getTag(R.id.hp_tag_id_top_task_entrance_model) as EntranceModel)
                    }
                }
                // Reached only when no login was needed, because the login branch returns early.
                TaskEntranceManager.mMakeMoneyEntryTipDelayTime.postValue(-2L)     //点击即刻隐藏提示语
            }
            taskBarView.setTag(R.id.hp_tag_id_top_task_entrance_model, entranceModel)
            TaskEntranceStatistics.reportEntranceShow(entranceModel.type)
            taskBarView
        }
    }

    /**
     * Names ending in .svga, in any case, are decoded from the URL with SVGAParser and played. Any
     * other name goes to the image loader with the placeholder.
     */
    private fun loadEntranceIcon(imgView: SVGAImageView?, pic: String, placeHolder: Int) {
        if (pic.endsWith(".svga", true)) {
            SVGAParser(context).decodeFromURL(
                URL(pic),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        imgView?.let {
                            val lp = it.layoutParams
                            // Keeps the current height and sets the width from the animation's
                            // aspect ratio. A 200x100 animation at a height of 60 px gets a width
                            // of 120 px.
                            val scale = videoItem.videoSize.width.toDouble() / videoItem.videoSize.height
                            lp.width = (lp.height * scale).toInt()
                            it.layoutParams = lp
                        }
                        imgView?.videoItem = videoItem
                        imgView?.startAnimation()
                        KLog.i("TopTaskEntranceView") {
                            "load SVGA success"
                        }
                    }

                    // On a decode error only a log line is written, so the view keeps whatever it
                    // showed before.
                    override fun onError() {
                        KLog.i("TopTaskEntranceView") {
                            "load SVGA error"
                        }
                    }
                }
            )
        } else {
            CoreServices.instance.imageLoader().loadImage(imgView, pic, placeHolder)
        }
    }

    /**
     * 赚钱模式
     */
    private fun createMakeMoneyEntrance(entranceModel: EntranceModel): ConstraintLayout {
        return KLog.d("TopTaskEntranceView") {
            "createMakeMoneyEntrance: ${entranceModel.type}, ${entranceModel.title}"
        }.let {
            val taskBarView: ConstraintLayout = LayoutInflater.from(context).inflate(
                R.layout.hp_layout_entrance_stub_view, null
            ) as ConstraintLayout
            taskBarView.id = getResId()
            val imgBox = taskBarView.findViewById<SVGAImageView>(R.id.img_entrance_icon)
            entranceModel.pic?.let {
                loadEntranceIcon(imgBox, it, R.drawable.ico_gold_coin)
            }
            val textView = taskBarView.findViewById<TextView>(R.id.tv_entrance_name)
            val text = entranceModel.title ?: "赚钱模式"
            // The first build creates the controller. Later builds rebind the same one to the new
            // label and lifecycle owner, so its observers carry over.
            if (makeMoneyController == null) {
                makeMoneyController = MakeMoneyEntranceTextController(textView, text, getLifecycleOwner(this))
            } else {
                makeMoneyController?.bind(textView, text, getLifecycleOwner(this))
            }
            makeMoneyController?.startTextSwitch()
            animationJob?.cancel()
            //播动画
            val enable = MakeMoneyTipManager.shouldPlayModeAnim()
            KLog.d("TopTaskEntranceView") {
                "enableShowModeEntryAnim: enable $enable"
            }
            // While the mode animation plays, text switching is off. After 5 s the icon is hidden
            // and a Pair of true and a callback is posted. The callback turns switching back on
            // and shows and reloads the icon if the model has a pic.
            if (enable) {
                makeMoneyController?.setEnableTextSwitch(false)
                animationJob = GlobalScope.launch(CoroutinesTask.UI) {
                    delay(5000)
                    // Stops a job that was cancelled during the delay before it touches the view.
                    ensureActive()
                    imgBox?.visibility = View.INVISIBLE
                    TaskEntranceManager.mMakeMoneyEntryAnim.postValue(
                        Pair(true) {
                            makeMoneyController?.setEnableTextSwitch(true)
                            entranceModel.pic?.let {
                                imgBox?.visibility = View.VISIBLE
                                loadEntranceIcon(imgBox, it, R.drawable.ico_gold_coin)
                            }
                            KLog.i("TopTaskEntranceView") {
                                "enableShowModeEntryAnim: callback finished"
                            }
                        }
                    )
                }
            }
            taskBarView.setOnClickListener { view ->
                TaskEntranceStatistics.reportTaskEntranceClick(entranceModel.type)
                // Both tips are hidden on every click, before the login check, so they also go
                // away when only the login dialog opens.
                TaskEntranceManager.mMakeMoneyEntryTipDelayTime.postValue(-2L)     //点击即刻隐藏提示语
                TaskEntranceManager.mMakeMoneyEntryContinueTip.postValue(false)
                val isLogined = HomePagePluginServiceManager.routerService.getLoginServiceInBase()?.isLogined ?: false
                if (entranceModel.login == 1 && !isLogined) {
                    HomePagePluginServiceManager.routerService.getNavigationServiceInBase()?.showLoginDialog()
                } else {
                    if (view.getTag(R.id.hp_tag_id_top_task_entrance_model) is EntranceModel) {
                        val entrance = view.getTag(R.id.hp_tag_id_top_task_entrance_model) as EntranceModel
                        if (entrance.always == 0) {
                            viewIdAvailability[view.id] = true
                        }
                        // With make-money mode locked, the click jumps to tab 2 by URI. Otherwise
                        // it goes to the presenter like any other entrance.
                        if (makeMoneyController?.isMakeMoneyLocked() == true) {
                            HomepageTabReporter.instance.reportEntryClick(true)
                            HomePagePluginServiceManager.routerService.getYYUriService()?.handleUriString("yylitemobile://HomePage/GotoTabId?tabId=2&forceJump=1")
                        } else {
                            HomepageTabReporter.instance.reportEntryClick(false)
                            taskEntrancePresenter.onClickEntrance(view.getTag(R.id.hp_tag_id_top_task_entrance_model) as EntranceModel)
                        }
                    }
                }
            }
            taskBarView.setTag(R.id.hp_tag_id_top_task_entrance_model, entranceModel)
            TaskEntranceStatistics.reportEntranceShow(entranceModel.type)
            // Runs on every layout pass of this view and stores its on-screen position in
            // TaskEntranceManager.
            taskBarView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    val locationOnScreen = IntArray(2)
                    taskBarView.getLocationOnScreen(locationOnScreen)
                    TaskEntranceManager.setEntrancePos(locationOnScreen)
                }
            })
            taskBarView
        }
    }

    @IdRes
    private fun getResId(): Int {
        // mutableMapOf keeps insertion order, so the ids are handed out as reserved1, then
        // reserved2, then reserved3. The chosen id is marked taken. The result is NO_ID once all
        // three are taken.
        val keyValue = viewIdAvailability.filterValues { it }.keys.firstOrNull()
        keyValue?.let { id ->
            viewIdAvailability[id] = false
            return id
        }
        return NO_ID
    }

    /**
     * Empties the row and frees every reserved id, so the next entrance is again anchored to the
     * right edge and gets reserved1 first.
     */
    override fun onTaskStart() {
        this.removeAllViews()
        addedViewIds.clear()//栏位清空
        freeAllViewIds()
    }

    private fun freeAllViewIds() {
        viewIdAvailability.keys.forEach {
            viewIdAvailability[it] = true
        }
    }

    /**
     * Shows a reward dialog built from the response, with source type 1 and the given maximum show
     * time. Closing it through the more-coin path first runs the response action and then
     * dismisses the dialog. The reward callbacks only report statistics.
     */
    override fun onContentLoaded(respContent: EntranceRespContent, maxShowTimeMs: Int) {
        val rewardData = CommonRewardData(
            sourceType = 1,
            title = respContent.respCoinText, coinAmount = respContent.respCoin, getMoreCoinTxt = respContent.respExtraCoinText, coinToCashTxt = respContent.respCashText,
            maxShowTimeMs = maxShowTimeMs
        )
        val dialog = CommonRewardDialog(rewardData)
        dialog.moreCoinListener = object : RewardCloseListener {
            override fun onRewardClose() {
                handleRespAction(respContent)
                dialog.dismissAllowingStateLoss()
            }

            override fun onRewardCloseAnimEnd() {
            }
        }
        dialog.rewardListener = object : RewardCallback {
            override fun onRewardStart() {
                TaskEntranceStatistics.reportRewardDialogShow()
            }

            override fun onRewardStop() {
                TaskEntranceStatistics.reportRewardDialogMoreCoinClick()
            }

            override fun onRewardReset() {
                TaskEntranceStatistics.reportRewardDialogClose()
            }
        }
        dialog.showInCurrentFragment()
    }

    /**
     * Passes the response's entrance type, response type and URL on to handleEntranceUri.
     */
    fun handleRespAction(respContent: EntranceRespContent) {
        handleEntranceUri(respContent.entranceType, respContent.respType, respContent.respUrl)
    }

    override fun handleEntranceUri(entranceType: Int, respType: Int, url: String?) {
        when (respType) {
            // Type 100 plays a reward video whose ad position is parsed from url as an integer, or
            // -1 when url is null. Only result 1 tells the presenter that the task is finished,
            // with the same parsed id.
            100 -> {
                val activity = ActivityParserUtils.getActivity(context)
                val videoShower = RewardVideoShower()
                videoShower.showRewardVideo(activity, AdPosition.fromValue(url?.toInt() ?: -1), entranceType.toString(), { result ->
                    KLog.i("TopTaskEntranceView") { "handleEntranceUri: reward result -> $result" }
                    when (result) {
                        1 -> {
                            taskEntrancePresenter.onTaskFinished(entranceType, rewardVideoId = url?.toInt() ?: -1)
                        }
                        else -> {
                        }
                    }
                })
            }
            // Types 1 and 6 and every other type all hand url to the URI service when one is
            // available.
            1 -> {
                val yyUriService = HomePagePluginServiceManager.routerService.getYYUriService()
                yyUriService?.handleUriString(url)
            }
            6 -> {
                val yyUriService = HomePagePluginServiceManager.routerService.getYYUriService()
                yyUriService?.handleUriString(url)
            }
            else -> {
                val yyUriService = HomePagePluginServiceManager.routerService.getYYUriService()
                yyUriService?.handleUriString(url)
            }
        }
    }

    companion object
}
