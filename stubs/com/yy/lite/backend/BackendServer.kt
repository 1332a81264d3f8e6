// Stand-in for the app's backend HTTP endpoints (HomepageUrls, HomePageHttpService, QuizLockChecker, TaskEntranceManager, MakeMoneyUtil): a loopback server answering JSON.
package com.yy.lite.backend

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Answers the plug-in's HTTP requests on 127.0.0.1 (port 0 = any free port) from [state].
 * Bodies are JSON in the shape the plug-in's beans read; an unknown path gets HTTP 404, which the
 * plug-in's HTTP stand-in turns into a non-zero HttpResponse.code (every caller treats that as a failure).
 */
class BackendServer(private val state: BackendState) {
    private val data get() = state.data
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null

    val port: Int get() = server?.address?.port ?: 0

    /** The value for the host-override setting ([LoopbackOkHttpService.HOST_SETTING]). */
    val hostSetting: String get() = "127.0.0.1:$port"

    fun start(): BackendServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-http").apply { isDaemon = true } }
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val params = LinkedHashMap<String, String>()
            parseForm(exchange.requestURI.rawQuery, params)
            parseForm(String(exchange.requestBody.readBytes(), Charsets.UTF_8), params)
            val path = exchange.requestURI.path
            val (status, type, body) = try {
                answer(path, params)?.let { Triple(200, it.first, it.second) }
                    ?: Triple(404, JSON, json(404, "unknown path $path", null))
            } catch (e: Exception) {
                Triple(500, JSON, json(500, e.toString(), null))
            }
            val bytes = body.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }

    /** (content type, body) for a known path, or null. */
    fun answer(path: String, p: Map<String, String>): Pair<String, String>? = when (path) {
        "/speed/rubiks/material/tab" -> JSON to json(0, "ok", data.tabs)
        "/speed/rubiks/recommends" -> JSON to recommends(p["page"]?.toIntOrNull() ?: 1, p["young"] == "1")
        "/speed/rubiks/videos/detail" -> JSON to videoDetail(p["resid"])
        "/app/watchVideo/showBox" -> JSON to showBox()
        "/series/flow/isLocked" -> JSON to quizLock()
        "/app/newspeed/entrance-index" -> JSON to json(0, "ok", entrances())
        "/app/newspeed/state-index" -> JSON to json(0, "ok", entranceState(p["type"]?.toIntOrNull() ?: -1))
        "/app/newspeed/click-index" -> JSON to entranceClick(p["type"]?.toIntOrNull() ?: -1, p["over"] == "1")
        "/lite/task/ad/report" -> JSON to adReport(p["typeId"] ?: "")
        "/app/money/box-index" -> JSON to extBoxIndex()
        "/app/money/box-money" -> JSON to extBoxMoney(p["token"])
        "/lite/task/index/tabby" -> JSON to json(0, "ok", state.leftCoinsToday())
        "/app_tasks/myIncome.html" -> "text/html; charset=utf-8" to incomePage()
        else -> null
    }

    private fun json(code: Int, message: String, data: Any?): String =
        gson.toJson(linkedMapOf("code" to code, "message" to message, "data" to data))

    // --- feed ---

    private fun resource(v: Video): Map<String, Any> {
        val anchor = data.anchor(v.uid)
        return linkedMapOf(
            "type" to v.type, "uid" to v.uid, "posterName" to (anchor?.name ?: ""), "avatar" to (anchor?.avatar ?: ""),
            "thumb" to v.cover, "desc" to v.desc, "resid" to v.id, "duration" to v.duration, "dpi" to v.dpi,
            "resUrl" to v.url, "token" to v.token, "living" to (anchor?.living ?: 0), "liveTabGuide" to v.liveTabGuide,
            "liveData" to linkedMapOf(
                "sid" to (anchor?.sid ?: 0L), "ssid" to (anchor?.ssid ?: 0L), "tpl" to (anchor?.tpl ?: 0L),
                "speedTpl" to (anchor?.speedTpl ?: 0), "sizeRatio" to (anchor?.sizeRatio ?: 0)
            ),
            "like" to (if (state.isLiked(v.id)) 1 else 0), "subscribedStatus" to (if (v.uid in state.follows) 1 else 0),
            "playCount" to state.playCount(v), "likeCount" to state.likeCount(v), "commentCount" to v.commentCount,
            "forwardCount" to v.forwardCount, "fansCount" to (anchor?.fans ?: 0L) + (if (v.uid in state.follows) 1 else 0),
            "uploadTimestamp" to v.uploadTimestamp, "extendInfoJson" to "", "optionId" to 0, "seriesId" to 0,
            "collectionId" to v.collectionId, "collectionName" to (data.collection(v.collectionId)?.title ?: "")
        )
    }

    private fun recommends(page: Int, young: Boolean): String {
        val all = data.videos.filter { !young || it.young }
        val from = ((page - 1).coerceAtLeast(0) * data.pageSize).coerceAtMost(all.size)
        val to = (from + data.pageSize).coerceAtMost(all.size)
        val module = linkedMapOf(
            "limitNum" to data.pageSize, "guessAutoPlay" to 1, "smallVideoPosArr" to "", "code" to 0,
            "uninterested" to 0, "silentPlay" to 0, "pageable" to 1, "sort" to 0, "type" to 2023, "url" to "",
            "subbiz" to "", "head" to 0, "biz" to "rubiks", "subName" to "", "name" to data.moduleName,
            "oldModuleId" to data.moduleId.toLong(), "id" to data.moduleId, "gameStyle" to 0, "status" to 1,
            "isLastPage" to (if (to >= all.size) 1 else 0),
            "extendInfoJson" to gson.toJson(
                linkedMapOf("dispatchId" to "page-$page", "server_time" to state.now() / 1000, "strategy" to "hot", "preFetchNum" to 2)
            ),
            "resources" to all.subList(from, to).map { resource(it) }
        )
        return json(0, "ok", module)
    }

    private fun videoDetail(resId: String?): String {
        val v = data.video(resId) ?: return json(1, "video $resId not found", null)
        synchronized(state) { state.seenVideos.add(v.id) }
        return json(0, "ok", resource(v))
    }

    /**
     * Asked each time a video has played through once. lockToUnlock 1 = this video unlocked the quiz videos (the
     * [Quiz.unlockAfter]-th one; videoNum = how many quiz videos there are), 2 = no change (videoNum = videos still to go).
     */
    private fun quizLock(): String = synchronized(state) {
        val left = data.quiz.unlockAfter - ++state.quizChecks
        val quizzes = data.videos.count { it.type == 8 }
        json(0, "ok", linkedMapOf("lockToUnlock" to (if (left == 0) 1 else 2), "videoNum" to (if (left == 0) quizzes else left.coerceAtLeast(0))))
    }

    // --- money mode HTTP ---

    private fun showBox(): String = synchronized(state) {
        val show = !state.isLocked() && !state.showBoxShownInRound && state.progressSeconds >= data.showBox.afterSeconds
        if (show) state.showBoxShownInRound = true
        json(0, "ok", linkedMapOf("adType" to data.showBox.adType, "gold" to data.showBox.gold, "show" to (if (show) 1 else 0)))
    }

    private fun extBoxIndex(): String = synchronized(state) {
        if (!state.extBoxClaimed) state.extBoxToken++
        json(0, "ok", linkedMapOf(
            "text" to data.box.text, "money" to data.box.money,
            "show" to (if (state.extBoxClaimed) 0 else 1), "token" to "box-${state.extBoxToken}"
        ))
    }

    private fun extBoxMoney(token: String?): String = synchronized(state) {
        if (state.extBoxClaimed || token != "box-${state.extBoxToken}") return json(1, "box already claimed or bad token", null)
        state.extBoxClaimed = true
        json(0, "ok", linkedMapOf("gold" to state.earn(data.box.money)))
    }

    private fun adReport(typeId: String): String {
        val bag = data.luckyBag
        if (typeId == "${bag.adId}") synchronized(state) {
            // the lucky bag's ad opens the full bag: its reward is paid and the next bag starts
            state.luckyBags++
            state.luckyRestTimes = bag.restTimes
            return json(0, "ok", linkedMapOf("coin" to state.earn(bag.rewardAmount)))
        }
        val reward = data.adRewards[typeId] ?: return json(2, "unknown ad $typeId", null)
        return json(0, "ok", linkedMapOf("coin" to state.earn(reward)))
    }

    // --- task entrance row ---

    private fun entrances(): List<Map<String, Any>> = synchronized(state) {
        data.entrances.map { group ->
            linkedMapOf(
                "entranceId" to group.entranceId,
                "entraceChilds" to group.childs.filter { it.type !in state.hiddenEntrances }.map {
                    linkedMapOf(
                        "title" to it.title, "id" to it.id, "type" to it.type, "uri" to it.uri, "login" to it.login,
                        "sort" to it.sort, "show" to it.show, "pic" to it.pic, "always" to it.always,
                        "stateNeed" to it.stateNeed, "entranceId" to group.entranceId
                    )
                }
            )
        }
    }

    private fun entrance(type: Int) = data.entrances.flatMap { it.childs }.firstOrNull { it.type == type }

    /** Time box: state 1 = ready to open, 2 = counting down to the next opening. Others: always 1. */
    private fun entranceState(type: Int): Map<String, Any?>? = synchronized(state) {
        if (entrance(type) == null) return null
        val show = if (type in state.hiddenEntrances) 0 else 1
        if (type != data.timeBox.type) {
            return linkedMapOf("currentState" to 1, "show" to show, "clickEnable" to 1)
        }
        val left = ((state.timeBoxOpenAt - state.now() + 999) / 1000).toInt()
        val box = data.timeBox
        linkedMapOf(
            "currentState" to (if (left > 0) 2 else 1), "show" to show, "clickEnable" to (if (left > 0) 0 else 1),
            "stateContent" to linkedMapOf(
                "stateCoin" to box.coin, "stateCoinText" to (if (left > 0) "" else "${box.coin}金币"), "stateType" to box.respType,
                "stateUrl" to box.url, "stateTime" to left.coerceAtLeast(0), "stateIcon" to box.icon, "entranceType" to type
            )
        )
    }

    private fun entranceClick(type: Int, over: Boolean): String = synchronized(state) {
        val entrance = entrance(type) ?: return json(1, "unknown entrance $type", null)
        var coin = 0
        if (type == data.timeBox.type) {
            if (!over && state.now() >= state.timeBoxOpenAt) {
                coin = state.earn(data.timeBox.coin)
                state.timeBoxOpenAt = state.now() + data.timeBox.intervalSeconds * 1000L
            }
        } else if (entrance.coin > 0 && type !in state.hiddenEntrances) {
            coin = state.earn(entrance.coin)
        }
        if (entrance.once) state.hiddenEntrances.add(type)
        val current = entranceState(type)
        val box = data.timeBox
        val isBox = type == box.type
        json(0, "ok", linkedMapOf(
            "loadPageType" to (if (coin > 0) 2 else 1),
            "respContent" to (if (coin > 0) linkedMapOf(
                "respCoin" to coin, "respCoinText" to "+${coin}金币",
                "respExtraCoin" to (if (isBox) box.extraCoin else 0), "respExtraCoinText" to (if (isBox) "看视频再领${box.extraCoin}金币" else ""),
                "respCash" to 0, "respCashText" to "", "respType" to (if (isBox) box.respType else 1),
                "respUrl" to (if (isBox) box.url else entrance.uri), "entranceType" to type
            ) else null),
            "show" to (if (type in state.hiddenEntrances) 0 else 1),
            "clickEnable" to (current?.get("clickEnable") ?: 1),
            "currentState" to (current?.get("currentState") ?: 1),
            "stateContent" to current?.get("stateContent")
        ))
    }

    private fun incomePage(): String =
        "<html><body><h1>我的收益</h1><p id=\"coins\">${state.coinsTotal}</p><p id=\"cash\">${state.cashFen() / 100.0}元</p>" +
            "<p id=\"today\">${state.coinsToday}</p></body></html>"

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        text.split('&').filter { it.isNotEmpty() }.forEach {
            val i = it.indexOf('=')
            val key = if (i < 0) it else it.substring(0, i)
            into[URLDecoder.decode(key, "UTF-8")] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    companion object {
        private const val JSON = "application/json; charset=utf-8"
    }
}
