/*
 * Fetches homepage data over HTTP through the plugin's httpService and turns the JSON replies into
 * beans: video detail, the paged recommend list, the tab list and the floating show box. Each
 * request picks a test or live host from HomepageAppUtils.isUriTest() and sends through a nullable
 * httpService. A missing response or a nonzero transport code is treated as failure. Detail and
 * recommend replies are read by hand with JsonParser so a body-level code can be checked before
 * the data is mapped with the shared Gson. Parse exceptions go through safeInvoke, so callers get
 * null or empty results instead of exceptions.
 */
package com.yy.lite.plugin.homepage.core.httpservice

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.yy.appbase.service.HttpMethod
import com.yy.appbase.service.ITeenagerModeService
import com.yy.appbase.service.MetricsNano
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.utils.VersionUtil
import com.yy.base.yyprotocol.Int64
import com.yy.base.yyprotocol.Uint16
import com.yy.base.yyprotocol.Uint32
import com.yy.base.yyprotocol.Uint64
import com.yy.base.yyprotocol.Uint8
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.bean.HomePageShowBox
import com.yy.lite.plugin.homepage.bean.HomePageTabItem
import com.yy.lite.plugin.homepage.bean.HomePageTabList
import com.yy.lite.plugin.homepage.bean.HomeVideoModule
import com.yy.lite.plugin.homepage.bean.HomeVideoModuleResource
import com.yy.lite.plugin.homepage.bean.ShowBoxData
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.lite.plugin.homepage.statics.metric.VideoFirstFrameStatistic
import com.yy.lite.plugin.homepage.utils.JsonUtils
import com.yy.lite.plugin.homepage.utils.ProtocolIntegerAdapter
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.plugin.apis.CommonInfoApi

object HomePageHttpService {

    private const val TAG = "HomePageHttpService"

    /**
     * Built once on first use and shared by the detail and resource parsing; the
     * ProtocolIntegerAdapter registrations let fields typed Int64 or Uint8 through Uint64 be read
     * from JSON.
     */
    val gson: Gson by lazy {
        createGsonBuilder().create()
    }

    /**
     * Each URL getter checks isUriTest() on every call, so a change to that flag applies from the
     * next request on.
     */
    private fun getRecommendUrl(): String {
        return if (HomepageAppUtils.isUriTest()) {
            "https://apptest.homepage-api.example/speed/rubiks/recommends"
        } else {
            "https://app.homepage-api.example/speed/rubiks/recommends"
        }
    }

    private fun getVideoDetailUrl(): String {
        return if (HomepageAppUtils.isUriTest()) {
            "https://apptest.homepage-api.example/speed/rubiks/videos/detail"
        } else {
            "https://app.homepage-api.example/speed/rubiks/videos/detail"
        }
    }

    private fun getTabUrl(): String {
        return if (HomepageAppUtils.isUriTest()) {
            "https://apptest.homepage-api.example/speed/rubiks/material/tab"
        } else {
            "https://app.homepage-api.example/speed/rubiks/material/tab"
        }
    }

    private fun getShowBoxUrl(): String {
        return if (HomepageAppUtils.isUriTest()) {
            "https://showbox-test.homepage-api.example/app/watchVideo/showBox"
        } else {
            "https://showbox.homepage-api.example/app/watchVideo/showBox"
        }
    }


    /**
     * 获取视频信息
     */
    suspend fun requestVideoInfo(params: Map<String, String>): SmallVideoInfo? {
        // When httpService is absent the response is null, the else branch logs a request error
        // and the method returns null.
        val httpResponse = HomePagePluginServiceManager.instance.httpService
            ?.request(HttpMethod.POST, getVideoDetailUrl(), params)
        var smallVideoInfo: SmallVideoInfo? = null
        // A code of 0 here only means the transport succeeded; the server's own result code in the
        // body is checked separately below.
        if (httpResponse != null && httpResponse.code == 0) {
            safeInvoke(
                {
                    // A response that is not a String becomes null, and TextUtils.isEmpty treats
                    // null like an empty body, so both cases log "response is null".
                    val data = httpResponse.response as? String
                    if (!TextUtils.isEmpty(data)) {
                        val jsonObject = JsonParser().parse(data).asJsonObject

                        // A missing "code" or "message" makes getAsJsonPrimitive return null and
                        // the .asInt or .asString call throw; safeInvoke catches this and the
                        // method returns null.
                        val code = jsonObject.getAsJsonPrimitive("code").asInt
                        val message = jsonObject.getAsJsonPrimitive("message").asString
                        if (code == 0) {
                            val dataObject = jsonObject.getAsJsonObject("data")
                            val type = dataObject.getAsJsonPrimitive("type").asInt
                            // Only types 6, 7, 8, 11, 12 and 13 give a filled SmallVideoInfo; type
                            // 9 gives one with just the type set; any other type leaves the result
                            // null.
                            when (type) {
                                6, 7, 8, 11, 12, 13 -> {
                                    val resource = gson.fromJson(
                                        dataObject,
                                        HomeVideoModuleResource::class.java
                                    )
                                    smallVideoInfo = SmallVideoInfo().convert(resource)
                                }
                                9 -> {
                                    smallVideoInfo = SmallVideoInfo().apply {
                                        this.type = type
                                    }
                                }
                            }
                        } else {
                            KLog.i(TAG) { "getVideoInfo response error,code=$code,message=$message" }
                        }
                    } else {
                        KLog.i(TAG) { "getVideoInfo response is null" }
                    }
                },
                {
                    KLog.i(TAG) { "getVideoInfo 接口参数解析异常,response=$httpResponse" }
                }
            )
        } else {
            KLog.i(TAG) { "getVideoInfo 接口请求异常,response=$httpResponse" }
        }
        return smallVideoInfo
    }

    /**
     * 获取推荐列表数据
     */
    suspend fun requestRecommendData(pageNo: Int, tabId: Int = 1): HomePageRecommendResp {
        val url = getRecommendUrl()
        // Stays null unless the reply is parsed, so every failure path returns a null isLastPage.
        var isLastPage: Int? = null
        val params = HashMap<String, String>()
        // isTeenager is null when the router has no such service; together with false, that sends
        // young=0, and only a cached true sends young=1.
        val isTeenager = (HomePagePluginServiceManager.instance.routerService
            .getService("/app/TeenagerModeService") as ITeenagerModeService?)?.isTeenagerModeInCache()
        KLog.i(TAG) { "getHomePageRecommendData url=$url,pageNo=$pageNo,isTeenager == $isTeenager" }
        params.apply {
            this["page"] = "$pageNo"
            this["tabId"] = "$tabId"
            if (isTeenager == true) {
                this["young"] = "1"
            } else {
                this["young"] = "0"
            }
        }

        // One metrics record per call: it is started before the request and then reported below as
        // success, empty or error depending on the outcome.
        val metricsNano = MetricsNano
            .build("homepage", "recommend", "5.0")
        HomePagePluginServiceManager.instance.metricsReportService?.startRequest(metricsNano)
        //通过httpService服务去执行http请求。
        val httpResponse =
            HomePagePluginServiceManager.instance.httpService?.request(HttpMethod.POST, url, params)
        val datas = ArrayList<HomePageBaseModuleData>()
        if (httpResponse != null && httpResponse.code == 0) {
            // The unchecked cast throws for a null or non-String response, which is caught and
            // reported as a parse error, not a request error.
            safeInvoke({
                (httpResponse.response as String).let { data ->
                    val code: Int
                    val msg: String
                    val resp: HomePageRecommendResp
                    val jsonObject = JsonParser().parse(data).asJsonObject

                    code = jsonObject.getAsJsonPrimitive("code").asInt
                    msg = jsonObject.getAsJsonPrimitive("message").asString

                    // A nonzero body code yields an empty list, which is reported as empty rather
                    // than as an error.
                    if (code == 0) {
                        val dataObject = jsonObject.getAsJsonObject("data")
                        // The reply's data is a single module object; it is wrapped in a
                        // one-element array so parseModules can handle it, and isLastPage comes
                        // from that object.
                        val jsonArray = JsonArray()
                        jsonArray.add(dataObject)
                        resp = parseModules(jsonArray)
                    } else {
                        resp = HomePageRecommendResp(ArrayList(), isLastPage)
                    }
                    if (!resp.dataList.isNullOrEmpty()) {
                        HomePagePluginServiceManager.instance.metricsReportService?.reportSuccess(metricsNano)
                    } else {
                        HomePagePluginServiceManager.instance.metricsReportService?.reportEmpty(metricsNano)
                    }

                    datas.addAll(resp.dataList)
                    isLastPage = resp.isLastPage
                }
            }, {
                KLog.i(TAG) { "getHomePageRecommendData 接口回调解析异常,response=$httpResponse" }
                HomePagePluginServiceManager.instance.metricsReportService
                    ?.reportError(metricsNano, -1, "接口回调解析异常", false)
                // First-frame failure is recorded only for the first page, since later pages do
                // not affect the first video frame.
                if (pageNo == 1) {
                    VideoFirstFrameStatistic.onFirstFrameFail(-1, "接口回调解析异常")
                }
            })
        } else {
            KLog.i(TAG) { "getHomePageRecommendData 接口请求异常,response=$httpResponse" }
            // With no response at all the error is reported as code -1 with the reason "接口请求异常";
            // otherwise the transport code and the exception message are used when present.
            val errorCode = httpResponse?.code ?: -1
            val errorReason = httpResponse?.e?.message ?: "接口请求异常"
            HomePagePluginServiceManager.instance.metricsReportService
                ?.reportError(metricsNano, errorCode, errorReason, false)
            if (pageNo == 1) {
                VideoFirstFrameStatistic.onFirstFrameFail(errorCode,  errorReason)
            }
        }
        // A new response is always returned; on any failure its list is empty.
        return HomePageRecommendResp(datas, isLastPage)
    }

    private fun createGsonBuilder(): GsonBuilder {
        return GsonBuilder()
            .registerTypeAdapter(Int64::class.java, ProtocolIntegerAdapter())
            .registerTypeAdapter(Uint8::class.java, ProtocolIntegerAdapter())
            .registerTypeAdapter(Uint16::class.java, ProtocolIntegerAdapter())
            .registerTypeAdapter(Uint32::class.java, ProtocolIntegerAdapter())
            .registerTypeAdapter(Uint64::class.java, ProtocolIntegerAdapter())
            .disableHtmlEscaping()
    }

    /**
     * Expands module objects into a flat list of HomePageBaseModuleData, one entry for each
     * resource of a type-2023 module; other module types add nothing. isLastPage is overwritten
     * for each module, so the last module's value is kept.
     */
    private fun parseModules(jsonArray: JsonArray?): HomePageRecommendResp {
        var isLastPage: Int? = null
        val list = ArrayList<HomePageBaseModuleData>()
        // type, id and isLastPage are read outside the inner safeInvoke, so if any is missing the
        // exception reaches the caller's safeInvoke and the whole page fails.
        jsonArray?.map { it.asJsonObject }?.forEach {
            val type = it.getAsJsonPrimitive("type").asInt
            val id = it.getAsJsonPrimitive("id").asInt
            isLastPage = it.getAsJsonPrimitive("isLastPage").asInt
            when (type) {
                //视频
                2023 -> {
                    // The entries are added only after every resource has been mapped, so one bad
                    // resource logs here and drops all resources of that module.
                    safeInvoke({
                        // This uses a new plain Gson, not the shared instance with the protocol
                        // integer adapters.
                        val module = Gson().fromJson<HomeVideoModule>(it, HomeVideoModule::class.java)
                        // 获取Resource的数据集合
                        it.getAsJsonArray("resources")?.run {
                            val resourceList = this
                                .map { it.asJsonObject }
                                .map { result ->
                                    val resourceType = result.getAsJsonPrimitive("type").asInt
                                    when (resourceType) {
                                        // These types become a SmallVideoInfo filled first from
                                        // the resource and then from module-level fields; unlike
                                        // requestVideoInfo, type 15 is accepted here.
                                        6, 7, 8, 11, 12, 13, 15 -> {
                                            val resource = gson.fromJson(result, HomeVideoModuleResource::class.java)
                                            val data = SmallVideoInfo()
                                                .convert(resource)
                                                .convert(module)
                                            HomePageBaseModuleData(id, type, resourceType, data)
                                        }
                                        9 -> {
                                            HomePageBaseModuleData(id, type, resourceType)
                                        }
                                        else -> {
                                            var value: Any = result
                                            // For other types the registry parser for that
                                            // resource type is used; if there is none, or it
                                            // returns null, the raw JsonObject is stored as the
                                            // value.
                                            val parser = HomeVideoListParserRegistry.getParsers()[resourceType]
                                            parser?.parseData(result)?.let {
                                                value = it
                                            }
                                            HomePageBaseModuleData(id, type, resourceType, value)
                                        }
                                    }
                                }
                            list.addAll(resourceList)
                        }
                    }, {
                        KLog.i(TAG) { "parserHomePageRecommendData 接口参数解析异常" }
                    })
                }
                else -> {
                    // 无法识别的类型
                }
            }
        }
        return HomePageRecommendResp(list, isLastPage)
    }

    /**
     * Catches only Exception, logs it with its stack trace and then runs onError.
     */
    private fun safeInvoke(function: () -> Unit, onError: () -> Unit) {
        try {
            function()
        } catch (e: Exception) {
            KLog.e(TAG, e) { "parse error" }
            onError()
        }
    }

    /**
     * Tab列表接口
     */
    suspend fun requestTabList(): List<HomePageTabItem> {
        KLog.i(TAG) { "[requestHomePageTab]" }
        val list = ArrayList<HomePageTabItem>()
        val resp = HomePagePluginServiceManager.instance.httpService?.request(
            HttpMethod.GET, getTabUrl())
        KLog.d(TAG) { "[requestHomePageTab] resp:$resp" }
        // A null response makes this comparison false, so the method returns an empty list.
        if (resp?.code == 0) {
            (resp.response as? String)?.let {
                // A null at any point of this chain (non-String body, failed parse, null data)
                // leaves the list empty.
                JsonUtils.fromJson<HomePageTabList>(it,HomePageTabList::class.java)
            }?.data?.let {
                list.addAll(it)
            }
        }
        return list
    }

    /**
     * 首页浮窗数据
     */
    suspend fun requestShowBox(): ShowBoxData? {
        val ticket=HomePagePluginServiceManager.instance.pluginApis.get(
            CommonInfoApi::class.java).getWebToken() ?: ""
        var versionName = ""
        // versionName keeps its default when there is no application context or no version name
        // without the snapshot suffix.
        RuntimeContext.sApplicationContext?.let {
            VersionUtil.getLocalVer(it).versionNameWithoutSnapshot?.let {
                versionName = it
            }
        }
        val paramsMap = mapOf<String, String>(
                "ticket" to ticket,
                "appVersion" to versionName
        )
        KLog.i(TAG) { "[requestHomePageShowBox]" }
        val resp = HomePagePluginServiceManager.instance.httpService?.request(
            HttpMethod.GET, getShowBoxUrl(), paramsMap)
        KLog.d(TAG) { "[requestHomePageShowBox] resp:$resp" }
        // Returns null when the service is missing, the code is nonzero, the body is not a String,
        // or the parse gives nothing.
        if (resp?.code == 0) {
            return (resp.response as? String)?.let {
                JsonUtils.fromJson<HomePageShowBox>(it,HomePageShowBox::class.java)?.data
            }
        }
        return null
    }
}
