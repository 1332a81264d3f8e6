/*
 * Bootstraps the homepage plugin inside the host and acts as its single access point to host
 * services. init() stores the plugin manager and then runs, in order: register the homepage API
 * service, initialize HomePageUriHandler, register the JS handler factory, start a
 * LiveNotifyController, hand the homepage entries to the host, and run initModules(). Every lazy
 * property resolves through the stored manager, or through the router it yields, on first read.
 * The object itself is the IHomePageView given to the host: the host calls createView() to build a
 * HomePage, and viewModel reads from that page. Detail requests from the shared controller become
 * plugin beans and open HomeVideoDetailPage.
 */
package com.yy.lite.plugin.homepage

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.appbase.service.IHomePagerService
import com.yy.appbase.service.IMetricsReportService
import com.yy.appbase.service.IOkHttpService
import com.yy.appbase.service.ITeenagerModeService
import com.yy.appbase.service.IVideoLiveService
import com.yy.appbase.service.IYYLIteProtocolCoreService
import com.yy.appbase.service.homepage.HomePageFragmentType
import com.yy.appbase.service.homepage.IHomePageDataService
import com.yy.appbase.service.homepage.IHomePageDetailController
import com.yy.appbase.service.homepage.IHomePageDetailControllerFactory
import com.yy.appbase.service.homepage.IHomePageService
import com.yy.appbase.service.homepage.IHomePageView
import com.yy.appbase.service.js.IJsApiHandler
import com.yy.appbase.service.js.IJsApiHandlerFactory
import com.yy.appbase.service.js.IJsService
import com.yy.appbase.web.ILiteWebFactory
import com.yy.base.logger.KLog
import com.yy.framework.core.BaseEnv
import com.yy.lite.bizapiwrapper.service.homepage.IHomePageApiService
import com.yy.lite.bizapiwrapper.service.live.ILiveChannelService
import com.yy.lite.bizapiwrapper.service.live.ILivePluginService
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.core.jshandler.HomeJsHandler
import com.yy.lite.plugin.homepage.core.service.HomePageApiServiceImpl
import com.yy.lite.plugin.homepage.live.controller.LiveNotifyController
import com.yy.lite.plugin.homepage.statics.metric.VideoFirstFrameStatistic
import com.yy.lite.plugin.homepage.ui.adapter.HomePageFragmentFactory
import com.yy.router.BaseRouterService
import com.yy.webservice.js.handler.IJsCallBack
import com.yy.yylite.baseapi.data.GotoVideoDetailParam
import com.yy.yylite.baseapi.data.ISmallVideoDetail
import com.yy.yylite.plugin.apis.FeedbackApi
import com.yy.yylite.plugin.apis.PluginApis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

object HomePagePluginServiceManager: IHomePageView {

    /**
     * Resolves to the object itself, so instance and the object name are the same reference.
     */
    val instance get() = this

    /**
     * Every lazy property below reads this, so touching any of them before init() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPluginManager: IPluginManager
    /**
     * Only createView() assigns it, and viewModel reads through it.
     */
    private var homePage: HomePage? = null

    /**
     * The cast is non-null, so a missing Context entry throws on first access.
     */
    val context: Context by lazy { mPluginManager.query(Context::class.java) as Context }
    /**
     * Every getService call below goes through this router. The non-null cast throws on first
     * access if the manager has no router, and every router-backed property read after that fails
     * with it. The service is logged only on that first lookup.
     */
    val routerService: BaseRouterService by lazy {
        (mPluginManager.query(BaseRouterService::class.java) as BaseRouterService).also { KLog.d ("HomePagePluginServiceManager"
            , {"query router service: $it"})  }
    }
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and its other
     * children.
     */
    val pluginScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }
    /**
     * Queried once from the plugin manager. The cast throws if the manager has no PluginApis
     * entry.
     */
    val pluginApis: PluginApis by lazy {
        (mPluginManager.query(PluginApis::class.java) as PluginApis)
    }
    private val baseEnv: BaseEnv by lazy { mPluginManager.query(BaseEnv::class.java) as BaseEnv }
    /**
     * Lazy caches the first lookup, including null, so a service that is not yet registered when
     * this is first read stays null for the life of the process.
     */
    val httpService: IOkHttpService? by lazy { routerService.getService("/appbase/OkHttpService") as IOkHttpService? }
    /**
     * Like httpService, each router lookup below resolves its path string once and caches the
     * result, null included.
     */
    val homePageService: IHomePageService? by lazy { routerService.getService("/app/HomePageService") as IHomePageService?}
    val homeTabPagerService: IHomePagerService? by lazy { routerService.getService("/app/HomePagerService") as IHomePagerService? }
    val homePageDataService: IHomePageDataService? by lazy { routerService.getService("/app/HomePageDataService") as IHomePageDataService? }
    /**
     * Null when the router has no web service.
     */
    val liteWebViewFactory: ILiteWebFactory? by lazy { routerService.webService?.factory }
    val metricsReportService :IMetricsReportService? by lazy { routerService.getService("/app/MetricsReportService") as IMetricsReportService?}

    /**
     * Null when the teenager-mode service is missing or returns no LiveData. It is resolved once,
     * like the other lookups.
     */
    val isTeenagerModeLiveData: LiveData<Boolean>? by lazy {
        (routerService.getService("/app/TeenagerModeService") as ITeenagerModeService?)?.isTeenagerModeLiveData()
    }

    val protocolService: IYYLIteProtocolCoreService? by lazy { routerService.getService("/app/YYLiteProtocolService") as IYYLIteProtocolCoreService? }

    val liveChannelService: ILiveChannelService? by lazy { routerService.getService("/live/LiveChannelService") as ILiveChannelService? }

    /**
     * Queried once and cached; later changes to the source value are not seen.
     */
    val hdid: String by lazy {
        // The cast throws if the plugin manager has no FeedbackApi entry.
        val feedbackApi = mPluginManager.query(FeedbackApi::class.java) as FeedbackApi
        feedbackApi.hdid
    }

    /**
     * Forwards every detail request to gotoHomePageDetail(). It is built on first read and then
     * reused.
     */
    val mHomePageDetailController: IHomePageDetailController by lazy {
        object : IHomePageDetailController {
            override fun showHomePageDetail(param: GotoVideoDetailParam) {
                gotoHomePageDetail(param)
            }
        }
    }

    /**
     * Null until createView() has run.
     */
    val viewModel: HomePageViewModel?
        get() = homePage?.mViewModel


    /**
     * The plugin manager must be assigned before the register steps, because they resolve
     * routerService through it.
     */
    fun init(pluginManager: IPluginManager) {
        KLog.d("HomePagePluginServiceManager") {"init" }
        mPluginManager = pluginManager
        registerApiServices()
        HomePageUriHandler.init()
        registerJsHandlers()
        // The controller is started and no reference to it is kept here.
        LiveNotifyController().start()
        registerHomePageEntries()
        // Runs last, after all the registrations above.
        initModules()
    }

    private fun initModules(){
        // 首页首帧统计
        VideoFirstFrameStatistic.onLaunchFirstFrameStart()
    }

    private fun registerApiServices() {
        val homePageApiService = HomePageApiServiceImpl()
        // Registered under its interface class, so other plugin code can query IHomePageApiService
        // from the manager. The next statement observes the live plugin's init state forever and
        // gets the current value first. If the live plugin service or its LiveData is missing,
        // nothing is observed.
        mPluginManager.register(IHomePageApiService::class.java, homePageApiService)
        (routerService.getService("/app/LivePluginService") as ILivePluginService?)?.isLivePluginInitedLiveData()?.observeForever(LivePluginInitObserver)
    }

    private fun registerJsHandlers() {
        // When the router has no JS service, no factory is registered and nothing is logged.
        val jsService = routerService.getService("/webservice/JsService") as IJsService?
        jsService?.run {
            KLog.i("HomePagePluginServiceManager") { "[HomeJsHandler] -- registerJsHandlerFactory" }
            registerJsApiHandlerFactory(object : IJsApiHandlerFactory {
                override fun createJSApiHandler(callBack: IJsCallBack): IJsApiHandler {
                    KLog.i("HomePagePluginServiceManager") { "[HomeJsHandler] -- createJSApiHandler" }
                    // Each JS callback gets its own HomeJsHandler.
                    return HomeJsHandler(callBack)
                }
            })
        }
    }

    /**
     * A single observer object is used, so registering it again with observeForever does not add a
     * second callback. It is never removed.
     */
    private object LivePluginInitObserver: Observer<Boolean>{
        override fun onChanged(livePluginInited: Boolean) {
            joinLiveGroupIfReady(livePluginInited)
        }

        /**
         * Joins the group named by PluginEntryPoint's web-activity constants through the live
         * controller. Nothing happens if the router has no such controller.
         */
        fun joinLiveGroupIfReady(livePluginInited: Boolean) {
            // False values are ignored and no group is left.
            if (livePluginInited) {
                (routerService.getService("/live/LiveController") as IVideoLiveService?)?.joinGroup(PluginEntryPoint.WEB_ACTIVITY_GROUP_TYPE, PluginEntryPoint.WEB_ACTIVITY_GROUP_ID)
            }
        }

    }

    /**
     * A single object, so observing it forever registers one callback. It is never removed.
     */
    private object FragmentTypeObserver : Observer<HomePageFragmentType>{
        override fun onChanged(fragmentType: HomePageFragmentType) {
            registerFragmentType(fragmentType)
        }

        fun registerFragmentType(fragmentType: HomePageFragmentType){
            KLog.d("HomePagePluginServiceManager", {"fragmentTypeLiveData $fragmentType" })
            HomePageFragmentFactory.registerFragment(fragmentType.moduleType, fragmentType.classZ, fragmentType.dataParser)
        }
    }

    private fun registerHomePageEntries(){
        KLog.i("HomePagePluginServiceManager") { "register entries" }
        homePageService?.run {
            // Passes this object as the IHomePageView, so createView() is how the host gets the
            // page.
            updateHomePageView(this@HomePagePluginServiceManager)
            // Every controller the factory creates is the same cached instance.
            mHomePageDetailControllerFactoryLiveData.value = object : IHomePageDetailControllerFactory{
                override fun createHomePageDetailController(): IHomePageDetailController {
                    return mHomePageDetailController
                }
            }
        }
        // Each emitted type is registered with the fragment factory, starting with the latest
        // value when observation begins.
        homePageDataService?.fragmentTypeLiveData()?.observeForever(FragmentTypeObserver)
    }

    /**
     * Builds a new HomePage on the host's context and passes the pager's horizontal scroll
     * callback to it, which may be null.
     */
    override fun createView(
        context: Context,
        tag: String,
        horizontalScrollCallback: ViewPager2.OnPageChangeCallback?
    ): View {
        // Each call replaces the stored page, so viewModel follows the most recently created view.
        homePage = HomePage(context).apply {
            mHorizontalScrollCallback = horizontalScrollCallback
        }
        // The HomePage itself is the returned View.
        return homePage!!
    }

    /**
     * Reached only through mHomePageDetailController.
     */
    private fun gotoHomePageDetail(param: GotoVideoDetailParam){
        val from = param.from
        KLog.i("HomePagePluginServiceManager") { "gotoHomePageDetail from=$from,smallVideos.size=${param.smallVideos.size}" }
        // An empty list opens nothing. Only the log line is written.
        if(param.smallVideos.isNotEmpty()) {
            val smallVideos = ArrayList<SmallVideoAnchorWork>()
            // Copies each detail into the plugin's own bean in list order. For example, 3 details
            // give 3 works in the same order.
            for (it: ISmallVideoDetail in param.smallVideos) {
                smallVideos.add(
                    SmallVideoAnchorWork(
                        it.resId,
                        it.resUrl,
                        it.uid,
                        it.videoModuleType,
                        it.videoType,
                        anchorHeader = it.anchorHeader,
                        anchorName = it.anchorName,
                        cover = it.cover,
                        desc = it.desc
                    )
                )
            }
            // The from and extendInfo values are passed on unchanged. Only the video list is
            // converted.
            HomeVideoDetailPage.launch(param.from, smallVideos, param.extendInfo)
        }
    }
}
