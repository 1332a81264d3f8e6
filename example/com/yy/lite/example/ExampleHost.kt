/*
 * Drives the plug-in's homepage inside a Robolectric process. start wires a backend, a router of
 * host services and the plug-in manager, runs the plug-in against the activity's container, then
 * mounts the homepage view the plug-in left on homePageService. step turns one text command into a
 * URI, a JS call, a touch, a pager move, a server push or a host state change, then lets 300 ms of
 * main-looper time pass. Views are read back by walking the shown view tree, dialogs included, for
 * taps, the text dump and the PNG. start must come first, because it sets activity and current.
 */
package com.yy.lite.example

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.yy.android.small.pluginbase.PluginManager
import com.yy.appbase.service.AsyncVideoExtService
import com.yy.appbase.service.EmptyAdService
import com.yy.appbase.service.HomePagerService
import com.yy.appbase.service.LocalLoginService
import com.yy.appbase.service.MainBottomBarService
import com.yy.appbase.service.MetricsReportRecorder
import com.yy.appbase.service.NavigationService
import com.yy.appbase.service.PermissionService
import com.yy.appbase.service.ProfileService
import com.yy.appbase.service.TeenagerModeService
import com.yy.appbase.service.VideoDownloadTasks
import com.yy.appbase.service.VideoLiveService
import com.yy.appbase.service.homepage.HomePageDataService
import com.yy.appbase.service.homepage.HomePageService
import com.yy.appbase.service.js.JsService
import com.yy.appbase.service.share.VideoShareService
import com.yy.appbase.video.api.VideoService
import com.yy.base.env.RuntimeContext
import com.yy.framework.core.BaseEnv
import com.yy.infrastructure.fragment.BaseFragment
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.backend.Backend
import com.yy.lite.bizapiwrapper.service.live.LiveChannelService
import com.yy.lite.bizapiwrapper.service.live.LivePluginService
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.PluginEntryPoint
import com.yy.router.BaseRouterService
import com.yy.router.SubscribeService
import com.yy.router.WebService
import com.yy.router.YYUriService
import com.yy.webservice.js.handler.IJsCallBack
import com.yy.yylite.module.homepage.BaseEnvModel
import com.yy.yylite.plugin.apis.AppStateApi
import com.yy.yylite.plugin.apis.FeedbackApi
import com.yy.yylite.plugin.apis.PluginApisRegistry
import com.yy.yylite.plugin.apis.RunningStep
import com.yy.yylite.plugin.apis.SimpleAppStateApi
import android.animation.ValueAnimator
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host app's part, and no more: it registers the host's services (stand-ins from stubs/ and the backend
 * replacement), starts the plug-in through [PluginEntryPoint], shows the homepage view the plug-in hands over, and
 * carries out steps as a user or the host would. Runs under Robolectric.
 */
class ExampleHost {
    /**
     * Serves the plug-in's HTTP and protocol traffic in-process; profile, the like counter and the
     * follow subscriber all read or write its data and state.
     */
    val backend = Backend()
    /**
     * Receives the host objects by class in start, and stop passes this same instance to
     * terminate.
     */
    val manager = PluginManager()
    val router = BaseRouterService()
    /**
     * start and the config step cast what it returns for AppStateApi and UnifyConfigApi to the
     * Simple classes, whose mutable values they then set.
     */
    val apis = PluginApisRegistry()
    val login = LocalLoginService()
    val homePageService = HomePageService()
    val homePageDataService = HomePageDataService()
    val uriService = YYUriService()
    val jsService = JsService()
    val livePlugin = LivePluginService()
    val liveController = VideoLiveService()
    val liveChannels = LiveChannelService()
    val bottomBar = MainBottomBarService()
    val teenagerMode = TeenagerModeService()
    val navigation = NavigationService(login)
    val metrics = MetricsReportRecorder()
    val webService = WebService()
    val profile = ProfileService(backend.data)
    /**
     * Set only in start; reading it before then throws UninitializedPropertyAccessException, and
     * visibleViews, back and writePng all read it.
     */
    lateinit var activity: HostActivity
        private set

    fun start(): ExampleHost {
        // Set first because HomeTabFragment is created by the fragment manager with no arguments
        // and reaches homePageService only through current.
        current = this
        // The host runs with animations off (duration scale 0): looping animations end at once instead of
        // running on Robolectric's clock, so timed steps keep their length.
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        // A lambda rather than a copied flag, so the backend sees the login and logout steps made
        // later.
        backend.state.loggedIn = { login.isLogined }
        backend.start()
        // setup() takes the activity through create, start and resume, so the container exists
        // before NavManager and mainEntry use it.
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val app = activity.applicationContext as Application
        // Set before any service is registered or the plug-in is initialised.
        RuntimeContext.sApplicationContext = app
        NavManager.setup(activity, HostActivity.CONTAINER_ID)
        // Services go on the router before initialize, so they are in place when initialize and
        // mainEntry run.
        registerServices()
        manager.register(Context::class.java, app)
        manager.register(BaseRouterService::class.java, router)
        manager.register(com.yy.yylite.plugin.apis.PluginApis::class.java, apis)
        manager.register(FeedbackApi::class.java, object : FeedbackApi {
            override val hdid = "example-hdid"
        })
        val env = BaseEnv()
        manager.register(BaseEnv::class.java, env)
        BaseEnvModel.setBaseEnv(env)

        // initialize gets the manager with every host object already registered; mainEntry then
        // gets the activity and its container to build into.
        PluginEntryPoint.INSTANCE.initialize(manager)
        PluginEntryPoint.INSTANCE.mainEntry(Intent(Intent.ACTION_MAIN), activity, activity.container)
        (apis[AppStateApi::class.java] as SimpleAppStateApi).runningStep.value = RunningStep.ESSENTIAL_INIT_FINISHED
        livePlugin.inited.value = true

        // commitNow builds HomeTabFragment's view at once, and that view throws if the plug-in has
        // not yet put a homepage view on homePageService.
        activity.supportFragmentManager.beginTransaction()
            .add(HostActivity.CONTAINER_ID, HomeTabFragment(), "host-home").commitNow()
        // Gives the first requests 300 ms of clock to be answered before the start screen is read.
        idle(300)
        return this
    }

    private fun registerServices() {
        // Registers each service under its router path; backend.protocolService answers under two
        // paths. The like lookup gives 0 when backend.data has no video with that id. mapOf keeps
        // one entry per key, so two equal paths would leave only the later service.
        mapOf(
            "/appbase/OkHttpService" to backend.httpService,
            "/app/YYLiteProtocolService" to backend.protocolService,
            BaseRouterService.PATH_YY_PROTOCOL to backend.protocolService,
            "/app/HomePageService" to homePageService,
            "/app/HomePageDataService" to homePageDataService,
            "/app/HomePagerService" to HomePagerService(),
            "/app/LivePluginService" to livePlugin,
            "/app/MainBottomBarService" to bottomBar,
            "/app/MetricsReportService" to metrics,
            BaseRouterService.PATH_NAVIGATION to navigation,
            "/app/PermissionService" to PermissionService(),
            "/app/TeenagerModeService" to teenagerMode,
            "/app/VideoService" to VideoService(),
            "/appbase/ProfileController" to profile,
            "/ad/AdService" to EmptyAdService(),
            "/asyncvideo/AsyncVideoExtService" to AsyncVideoExtService(
                { id -> backend.data.video(id)?.let(backend.state::likeCount) ?: 0L }, backend.state::setLike
            ),
            "/asyncvideo/HomePageVideoShareService" to VideoShareService(),
            "/live/LiveChannelService" to liveChannels,
            "/live/LiveController" to liveController,
            BaseRouterService.PATH_LOGIN to login,
            "/player/VideoDownloadService" to VideoDownloadTasks(),
            "/webservice/JsService" to jsService,
            BaseRouterService.PATH_URI to uriService,
            BaseRouterService.PATH_WEB to webService,
            BaseRouterService.PATH_SUBSCRIBE to SubscribeService(backend.state::setFollow)
        ).forEach { (path, service) -> router.registerService(path, service) }
    }

    /** Lets [ms] pass: the main looper's clock moves on while loopback answers arrive on their threads. */
    fun idle(ms: Long = 0) {
        // Moves the clock in slices of at most 50 ms and sleeps up to 20 ms of real time in each,
        // so replies made on other threads can post to the main looper before the next slice. For
        // ms = 120 the slices are 50, 50 and 20, each with a 20 ms sleep. For ms = 0 the loop runs
        // once, with no sleep and a zero-length idle.
        var left = ms
        do {
            val slice = minOf(left, 50L)
            if (slice > 0) Thread.sleep(minOf(slice, 20L))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice))
            left -= slice
        } while (left > 0)
        // A last idle runs whatever those replies posted for the current time.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * One step: `uri:LINK`, `js:MODULE.NAME[:PARAMS]`, `tap:ID`, `swipe:up|down|left|right`, `back`, `wait:MS`,
     * `broadcast:live|prepare:ID|terminal:ID|unlock`, `login`, `logout`. Returns what a JS call answered, else null.
     */
    fun step(step: String): String? {
        // kind is the text before the first ':'; when there is no ':', arg is empty, so "back"
        // gives kind back and arg "".
        val kind = step.substringBefore(':')
        val arg = step.substringAfter(':', "")
        var answer: String? = null
        when (kind) {
            "uri" -> uriService.handleUriString(arg)
            "js" -> {
                // For js:home.info:{"a":1}, module is home, name is info, and the parameters are
                // everything after the first ':' of arg, colons included. With no ':' the
                // parameters default to {}.
                val module = arg.substringBefore('.')
                val name = arg.substringAfter('.').substringBefore(':')
                answer = jsService.call(object : IJsCallBack {}, module, name, arg.substringAfter(':', "{}"), "")
            }
            "tap" -> (findVisible(arg) ?: error("no visible view with id $arg")).performClick()
            "swipe" -> swipe(arg)
            "back" -> activity.onBackPressed()
            "wait" -> idle(arg.toLong())
            "broadcast" -> backend.protocolService.broadcast(
                when (arg.substringBefore(':')) {
                    "live" -> backend.protocol.liveNotifyBroadcast()
                    "prepare" -> backend.protocol.prepareBroadcast(arg.substringAfter(':').toLong())
                    "terminal" -> backend.protocol.terminalBroadcast(arg.substringAfter(':').toLong())
                    "unlock" -> backend.protocol.unlockUnicast()
                    else -> error("unknown broadcast $arg")
                }
            )
            "login" -> login.login()
            "logout" -> login.logout()
            // config:KEY=VALUE (a UnifyConfig value the host pushes), bottomtab:TAG (the host's bottom tab selected)
            "config" -> (apis[com.yy.yylite.plugin.apis.UnifyConfigApi::class.java] as com.yy.yylite.plugin.apis.SimpleUnifyConfigApi)
                .set(arg.substringBefore('='), arg.substringAfter('='))
            "bottomtab" -> bottomBar.selectTab(object : com.yy.appbase.service.IMainTabItem { override val tag = arg })
            // press:TEXT (tap the visible text view showing TEXT), doubletap:ID (two quick taps at the view's centre),
            // teenager:on|off (the host's teenager mode)
            "teenager" -> teenagerMode.teenagerMode.value = arg == "on"
            "press" -> (shownViews().firstOrNull { (it as? TextView)?.text?.toString() == arg } ?: error("no visible text $arg")).performClick()
            "doubletap" -> (findVisible(arg) ?: error("no visible view with id $arg")).let { v ->
                val t = android.os.SystemClock.uptimeMillis()
                // Sends four events at the view's centre. i % 2 alternates ACTION_DOWN and
                // ACTION_UP: down at t, up at t+50, down at t+150, up at t+200. The second pair's
                // down time moves to t+150, so each pair reads as a tap of its own.
                listOf(0L, 50L, 150L, 200L).forEachIndexed { i, dt ->
                    v.dispatchTouchEvent(android.view.MotionEvent.obtain(if (i < 2) t else t + 150, t + dt, i % 2, v.width / 2f, v.height / 2f, 0))
                }
            }
            else -> error("unknown step $step")
        }
        // Every step, wait included, ends with 300 ms more so the screen printed after it has
        // settled; a wait:500 step therefore moves the clock 800 ms.
        idle(300)
        return answer
    }

    private fun swipe(direction: String) {
        val vertical = direction == "up" || direction == "down"
        // Takes the last pager in walk order whose orientation fits the direction, which for
        // nested pagers is the inner one.
        val pager = visibleViews().filterIsInstance<ViewPager2>()
            .lastOrNull { (it.orientation == ViewPager2.ORIENTATION_VERTICAL) == vertical }
            ?: error("no visible pager to swipe $direction")
        // up and left go to the next item, and down and right to the one before, as a finger swipe
        // would.
        pager.currentItem += if (direction == "up" || direction == "left") 1 else -1
    }

    fun visibleViews(root: View = activity.window.decorView): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            // isShown is false when this view or any ancestor is not visible or the view is
            // detached, so a hidden branch is skipped whole; the walk is pre-order, parents before
            // children.
            if (!v.isShown) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Gives null for views with no id, and runCatching also gives null when the id has no resource
     * entry, as with ids set in code.
     */
    fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /** The visible views of the activity, then of the dialogs shown over it (e.g. the live-start notice). */
    fun shownViews(): List<View> = visibleViews() + org.robolectric.shadows.ShadowDialog.getShownDialogs()
        .filter { it.isShowing }.flatMap { d -> d.window?.decorView?.let { visibleViews(it) }.orEmpty() }

    /**
     * Returns the first match in shownViews order, so an activity view wins over a dialog view
     * with the same id.
     */
    fun findVisible(id: String): View? = shownViews().firstOrNull { idName(it) == id }

    /** The visible views that have an id or a text: "id  Class  text", one a line. */
    fun screen(): String = shownViews().mapNotNull { v ->
        val id = idName(v)
        val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // A view is listed only when it has an id or a non-blank text; a text-only view prints "-"
        // for its id, e.g. "-  TextView  Follow".
        if (id == null && text == null) null else listOfNotNull(id ?: "-", v.javaClass.simpleName, text).joinToString("  ")
    }.joinToString("\n")

    /** The statistics reports made so far, "appId/process {fields}", one a line. */
    fun reports(): List<String> = CoreServices.instance.reporter().reports.map { it.toString() }

    fun writePng(file: File) {
        val root = activity.window.decorView
        // Width and height are raised to at least 1 because a bitmap of size zero cannot be
        // created, as happens before the first layout.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // Only the activity's window is drawn; shown dialogs have their own decor views and stay
        // out of the image.
        root.draw(android.graphics.Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Stops the plug-in first and then the backend, the reverse of start's order.
     */
    fun stop() {
        PluginEntryPoint.INSTANCE.terminate(manager)
        backend.stop()
    }

    companion object {
        /** The host that is running (its fragments are made by the fragment manager, with no arguments). */
        var current: ExampleHost? = null
    }

    /** The host's main screen: one container for its pages. */
    class HostActivity : FragmentActivity() {
        lateinit var container: FrameLayout

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the window is built with it, with no
            // action bar.
            setTheme(android.R.style.Theme_DeviceDefault_NoActionBar)
            super.onCreate(savedInstanceState)
            // The fixed id lets NavManager and the home fragment transaction in start address this
            // one container.
            container = FrameLayout(this).apply { id = CONTAINER_ID }
            setContentView(container)
        }

        companion object {
            const val CONTAINER_ID = 0x7e000001
        }
    }

    /** The host's homepage tab (a host page, so a BaseFragment): it shows the view the plug-in's IHomePageView creates. */
    class HomeTabFragment : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
            // homePageView is read when the fragment manager creates the view, so a missing one
            // makes the tab fail with an error instead of showing empty.
            val homePage = current?.homePageService?.homePageView ?: error("the plug-in handed the host no homepage view")
            return FrameLayout(requireContext()).apply {
                // Wraps the plug-in's view, created under the name HomePage with no extra
                // argument, in a fresh FrameLayout.
                addView(homePage.createView(requireContext(), "HomePage", null))
            }
        }
    }
}
