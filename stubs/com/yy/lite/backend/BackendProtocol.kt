// Stand-in for the app's backend protocol server: answers each nano protocol request (by max/min type) and makes the broadcasts the plug-in listens for.
package com.yy.lite.backend

import com.google.protobuf.nano.MessageNano
import com.yy.base.yyprotocol.Uint32
import com.yy.lite.activity.proto.ActivityMessages
import com.yy.lite.activity.proto.BonusRewardProtocol
import com.yy.lite.activity.proto.WatchVideoProto
import com.yy.lite.config.proto.ConfigMessages
import com.yy.lite.plugin.homepage.bean.speedvideo.SpeedVideoProto
import com.yy.lite.proto.live.channel.jump.JumpTop50Protocols
import com.yy.lite.task.proto.TaskProto
import com.yy.lite.video.proto.VideoProtos
import com.yy.lite.video.watch.LiveNotifyProtocols
import com.yymobile.core.ent.protos.EntMessageNano

/** A message on the wire: its type pair and its nano bytes. */
class ProtocolPacket(val maxType: Int, val minType: Int, val bytes: ByteArray) {
    override fun toString() = "ProtocolPacket($maxType/$minType, ${bytes.size} bytes)"
}

/**
 * Takes a request's bytes and type pair and answers with the response's bytes, computed from [state];
 * null for a type it does not know (the caller turns that into the error the plug-in handles).
 */
class BackendProtocol(private val state: BackendState) {
    private val data get() = state.data

    fun answer(request: ProtocolPacket): ProtocolPacket? {
        val b = request.bytes
        val resp: EntMessageNano = when (request.maxType to request.minType) {
            7134 to 1035 -> indexTab()
            7313 to 5 -> progressBar()
            7313 to 7 -> progressBarReward()
            7313 to 9 -> progressBarExit()
            7313 to 11 -> accelerateTasks()
            7313 to 15 -> watchUpload(MessageNano.mergeFrom(TaskProto.WatchVideoUploadReq(), b))
            7134 to 1067 -> watchStatus()
            7134 to 1069 -> watchBonus(MessageNano.mergeFrom(WatchVideoProto.WatchVideoGetBonusReq(), b))
            7134 to 1071 -> activityInfo(MessageNano.mergeFrom(ActivityMessages.GetInfoReq(), b))
            7134 to 1091 -> configs()
            7134 to 1 -> luckyBagStatus()
            7134 to 3 -> luckyBagBonus(MessageNano.mergeFrom(BonusRewardProtocol.GetBonusReq(), b))
            7134 to 5 -> luckyBagClean()
            7160 to 1 -> jumpTop50(MessageNano.mergeFrom(JumpTop50Protocols.JumpTop50Request(), b)) ?: return null
            7203 to 21 -> queryOne(MessageNano.mergeFrom(VideoProtos.QueryOneReq(), b))
            7203 to 23 -> queryVideoPage(MessageNano.mergeFrom(VideoProtos.QueryVideoPageReq(), b))
            7203 to 25 -> queryAnchorPage(MessageNano.mergeFrom(VideoProtos.QueryHomePageVideoPageReq(), b))
            7203 to 27 -> zeroSearchPage()
            7202 to 170 -> hotRecommend(MessageNano.mergeFrom(SpeedVideoProto.GetSpeedVerHotRecommendVideoListReq(), b))
            else -> return null
        }
        return packet(resp)
    }

    // --- broadcasts, made when the example's step asks ---

    /** "Streamer went live" for [uid] (default: the data file's liveNotifyUid). */
    fun liveNotifyBroadcast(uid: Long = data.liveNotifyUid): ProtocolPacket {
        val a = data.anchor(uid) ?: throw IllegalArgumentException("no anchor $uid")
        return packet(LiveNotifyProtocols.LiveNotifyBroadcast().apply {
            type = 0
            sid = a.sid
            ssid = a.ssid
            templateId = a.tpl
            yyLiteTemplate = Uint32.toUInt(a.speedTpl)
            lianMai = a.lianMai
            mainStreamSizeRatio = a.sizeRatio
            this.uid = a.uid
            avatar = a.avatar
            title = a.title
            desc = a.desc
        })
    }

    /** An activity is about to start: the plug-in counts [ActivityMessages.PrepareBroadcast.prepareTime] down and asks for it. */
    fun prepareBroadcast(activityId: Long): ProtocolPacket {
        val act = data.activities.firstOrNull { it.id == activityId } ?: throw IllegalArgumentException("no activity $activityId")
        synchronized(state) {
            state.endedActivities.remove(activityId)
            state.preparedActivities.add(activityId)
        }
        return packet(ActivityMessages.PrepareBroadcast().apply {
            broadcastId = activityId
            prepareTime = act.prepareSeconds
        })
    }

    fun terminalBroadcast(activityId: Long): ProtocolPacket {
        synchronized(state) {
            state.preparedActivities.remove(activityId)
            state.endedActivities.add(activityId)
        }
        return packet(ActivityMessages.TerminalBroadcast().apply { broadcastId = activityId })
    }

    /** The lock of money mode ends now (e.g. a speed-up task was done). */
    fun unlockUnicast(): ProtocolPacket {
        state.unlock()
        return packet(TaskProto.UnlockUnicast().apply {
            type = 1
            toastText = "赚钱模式已解锁，继续赚钱吧"
            userId = "local"
        })
    }

    private fun packet(m: EntMessageNano) = ProtocolPacket(m.maxType.toInt(), m.minType.toInt(), MessageNano.toByteArray(m))

    // --- money mode (TaskProto) ---

    private fun indexTab() = TaskProto.IndexTabResp().apply {
        tabType = 0
        tabName = "赚钱"
        allCoin = state.coinsTotal
        allCash = state.cashFen()
        earnedCoinToday = state.coinsToday
        leftCoinToday = state.leftCoinsToday()
        btnLocked = if (state.isLocked()) 1 else 0
        timeStamp = state.lockLeftSeconds()
        lockedTimes = state.rounds
        items = data.tasks.map {
            TaskProto.TaskConfig().apply {
                title = it.title
                titleBack = it.content
                img = it.iconUrl
                url = it.targetUrl
                btnDesc = it.extra
            }
        }.toTypedArray()
    }

    private fun progressBar() = TaskProto.ProgressBarResp().apply {
        state.isLocked()
        code = 0
        message = "ok"
        progress = state.progressSeconds
        rewardIndex = state.claimedMilestones - 1
        nodes = data.milestones.map {
            TaskProto.TimeNode().apply {
                time = it.time
                reward = it.reward
            }
        }.toTypedArray()
    }

    /** Claims the next milestone if its time is reached; the last one ends the round and locks money mode. */
    private fun progressBarReward() = synchronized(state) {
        TaskProto.ProgressBarRewardResp().apply {
            code = 0
            message = "ok"
            val next = data.milestones.getOrNull(state.claimedMilestones)
            if (!state.isLocked() && next != null && state.progressSeconds >= next.time) {
                state.claimedMilestones++
                hasReward = true
                hasAd = true
                adId = data.rewardAdId
                adCoin = state.earn(next.reward)
                isLast = state.claimedMilestones == data.milestones.size
                if (isLast) state.lock()
            } else {
                message = "milestone not reached"
            }
        }
    }

    /** gold = coins still to be won in this round (the plug-in keeps the user when > 0). */
    private fun progressBarExit() = TaskProto.ProgressBarExitResp().apply {
        code = 0
        message = "ok"
        gold = if (state.isLocked()) 0 else data.milestones.drop(state.claimedMilestones).sumOf { it.reward }
    }

    private fun accelerateTasks() = TaskProto.AccelerateTaskResp().apply {
        code = 0
        message = "ok"
        tasks = if (!state.isLocked()) emptyArray() else data.speedups.map {
            TaskProto.AccelerateTask().apply {
                name = it.name
                content = it.content
                doneCount = it.durationSec
                count = it.count
                unit = it.iconUrl
                btnText = it.targetUrl
                jumpUri = it.remark
                type = it.type
            }
        }.toTypedArray()
    }

    /** allTime = video length (s), resId = video id, watchTime = seconds watched since the last upload. */
    private fun watchUpload(req: TaskProto.WatchVideoUploadReq) = synchronized(state) {
        TaskProto.WatchVideoUploadResp().apply {
            if (!state.isLocked() && req.watchTime > 0) {
                val cap = data.milestones.lastOrNull()?.time ?: Int.MAX_VALUE
                state.progressSeconds = (state.progressSeconds + req.watchTime).coerceAtMost(cap)
            }
            state.seenVideos.add(req.resId.toString())
            url = ""
            status = 0
            progress = state.progressSeconds
        }
    }

    // --- homepage reward ring (WatchVideoProto); fields carry what the plug-in reads from them ---

    private fun watchStatus() = WatchVideoProto.WatchVideoStatusResp().apply {
        val cfg = data.watchReward
        watchSeconds = if (state.ringRounds < cfg.dailyRounds) 1 else 0
        todayWatchCount = cfg.segmentSeconds
        rewardCoins = cfg.segments
        remainCount = cfg.goldPerSegment
        rewardLevel = cfg.limitFactor
        rewardStatus = cfg.dailyRounds
        dailyLimit = cfg.dailyRounds
        totalWatchCount = state.ringRounds
        statusText = cfg.uri
    }

    /** value = segments collected; a full ring ends a round. */
    private fun watchBonus(req: WatchVideoProto.WatchVideoGetBonusReq) = synchronized(state) {
        WatchVideoProto.WatchVideoGetBonusResp().apply {
            val cfg = data.watchReward
            if (state.ringRounds >= cfg.dailyRounds || req.value <= 0) {
                success = false
                status = if (state.ringRounds >= cfg.dailyRounds) 1 else 0 // 1 = the day's rounds are done; 0 = nothing to pay
                message = "no reward"
                bonusCount = state.ringRounds
            } else {
                val times = req.value.coerceAtMost(cfg.segments - state.ringSegments)
                bonusAmount = state.earn(times * cfg.goldPerSegment)
                state.ringSegments += times
                if (state.ringSegments >= cfg.segments) {
                    state.ringRounds++
                    state.ringSegments = 0
                }
                success = state.ringRounds >= cfg.dailyRounds // the plug-in then says the day's rewards are all claimed
                bonusCount = state.ringRounds
                bonusLevel = 1
                status = 0
                message = "ok"
            }
        }
    }

    // --- lucky bag (BonusRewardProtocol) ---

    private fun luckyBagStatus() = BonusRewardProtocol.RewardInfo().apply {
        val cfg = data.luckyBag
        status = if (state.luckyBags < cfg.maxSessionTimes) 1 else 0
        restTimes = state.luckyRestTimes
        goldCount = cfg.goldCount
        multiplier = cfg.multiplier
        bonusTimes = state.luckyBags
        taskDurationSeconds = cfg.taskDurationSeconds
        maxAccumulatedTimes = cfg.maxAccumulatedTimes
        limitFactor = cfg.limitFactor
        maxSessionTimes = cfg.maxSessionTimes
        adId = cfg.adId
        rewardAmount = cfg.rewardAmount
    }

    /**
     * times = video tasks done; the bag is full when no task is left and stays full until it is opened (its ad
     * reported, see BackendServer.adReport) or cleaned. success = the day's last bag is full (nothing more to earn).
     * resultCode 2 = no bag any more, or nobody logged in (the claim is kept for after login).
     */
    private fun luckyBagBonus(req: BonusRewardProtocol.GetBonusReq) = synchronized(state) {
        BonusRewardProtocol.BonusRewardResponse().apply {
            val cfg = data.luckyBag
            if (state.luckyBags >= cfg.maxSessionTimes || req.times <= 0 || !state.loggedIn()) {
                resultCode = 2
                return@apply
            }
            val times = req.times.coerceAtMost(state.luckyRestTimes)
            goldCount = state.earn(times * cfg.goldCount * cfg.multiplier)
            state.luckyRestTimes -= times
            success = state.luckyRestTimes <= 0 && state.luckyBags + 1 >= cfg.maxSessionTimes
            resultCode = 0
        }
    }

    private fun luckyBagClean() = synchronized(state) {
        state.luckyRestTimes = data.luckyBag.restTimes
        BonusRewardProtocol.CleanBonusResp().apply { result = 0 }
    }

    // --- activities, configs, live ---

    /** uid = activity id (0 = all of the tab), platform = tab id; name carries the page url, status the seconds to wait. */
    private fun activityInfo(req: ActivityMessages.GetInfoReq) = ActivityMessages.GetInfoResp().apply {
        code = 0
        message = "ok"
        activities = data.activities
            .filter { it.id !in state.endedActivities }
            .filter { if (req.uid != 0L) it.id == req.uid else it.tabId == req.platform && (it.prepareSeconds == 0 || it.id in state.preparedActivities) }
            .map {
                ActivityMessages.ActivityInfo().apply {
                    activityId = it.id
                    name = it.url
                    status = 0
                }
            }.toTypedArray()
    }

    private fun configs() = ConfigMessages.ConfigsResp().apply {
        code = 0
        message = "ok"
        configs = data.configs.map {
            ConfigMessages.Config().apply {
                key = it.key
                version = it.version
                attributes = HashMap(it.attributes)
            }
        }.toTypedArray()
    }

    /** type picks the n-th top-50 anchor that is live now; none live -> no answer (an error). */
    private fun jumpTop50(req: JumpTop50Protocols.JumpTop50Request): JumpTop50Protocols.JumpTop50Response? {
        val live = data.top50.mapNotNull { data.anchor(it) }.filter { it.living == 1 }
        val a = live.getOrNull(req.type) ?: live.firstOrNull() ?: return null
        return JumpTop50Protocols.JumpTop50Response().apply {
        topSid = a.sid
        subSid = a.ssid
        extraId = a.tpl
        uid = a.uid
        lianMai = a.lianMai
        yyLiteTemplate = Uint32.toUInt(a.speedTpl)
        mainStreamSizeRatio = a.sizeRatio
        }
    }

    // --- videos and collections (VideoProtos, SpeedVideoProto) ---

    /** uid carries the video id, channelId the anchor uid, tag the dpi: what VideoCollectionRepository reads. */
    private fun videoInfo(v: Video, top: Boolean = false) = VideoProtos.VideoInfo().apply {
        val anchor = data.anchor(v.uid)
        uid = v.id.toLong()
        channelId = v.uid
        title = v.desc
        coverUrl = v.cover
        playUrl = v.url
        anchorName = anchor?.name ?: ""
        anchorAvatar = anchor?.avatar ?: ""
        tag = v.dpi
        playCount = state.playCount(v)
        likeCount = state.likeCount(v)
        commentCount = v.commentCount
        createTime = v.uploadTimestamp
        summary = v.desc
        duration = v.duration
        category = v.type
        flag = if (top) 1 else 0
    }

    /** 1 = collection order, 2 = newest first, 3 = most played first. */
    private fun sorted(videos: List<Video>, sort: Int) = when (sort) {
        2 -> videos.sortedByDescending { it.uploadTimestamp }
        3 -> videos.sortedByDescending { it.playCount }
        else -> videos
    }

    /** type = collection id (QueryOneReq.videoId when type is 0); duration carries the video count. */
    private fun queryOne(req: VideoProtos.QueryOneReq) = VideoProtos.QueryOneResp().apply {
        val c = data.collection(req.type) ?: data.collection(req.videoId.toInt())
        if (c == null) {
            code = 404
            message = "no collection ${req.type}"
            return@apply
        }
        val videos = data.videosOf(c.id)
        code = 0
        message = "ok"
        type = c.id
        title = c.title
        cover = videos.firstOrNull()?.cover ?: ""
        views = videos.sumOf { it.playCount }.toInt()
        likes = videos.sumOf { state.likeCount(it) }.toInt()
        duration = videos.size
    }

    /** type = collection id, pageIndex = item offset, pageSize, sort. */
    private fun queryVideoPage(req: VideoProtos.QueryVideoPageReq) = VideoProtos.QueryVideoPageResp().apply {
        val c = data.collection(req.type)
        if (c == null) {
            code = 404
            message = "no collection ${req.type}"
            return@apply
        }
        val all = data.videosOf(c.id)
        val list = sorted(all, req.sort)
        val from = req.pageIndex.coerceIn(0, list.size)
        val to = (from + req.pageSize.coerceAtLeast(0)).coerceAtMost(list.size)
        code = 0
        message = "ok"
        total = list.size
        videos = list.subList(from, to).map { videoInfo(it, it == all.first()) }.toTypedArray()
        hasNext = to < list.size
    }

    /** cursor = anchor uid, limit, offset = last video id held (0 = from the start). */
    private fun queryAnchorPage(req: VideoProtos.QueryHomePageVideoPageReq) = VideoProtos.QueryHomePageVideoPageResp().apply {
        val works = data.videos.filter { it.uid == req.cursor }
        val after = works.indexOfFirst { it.id == req.offset.toString() } + 1
        val to = (after + req.limit.coerceAtLeast(0)).coerceAtMost(works.size)
        code = 0
        message = "ok"
        total = works.size
        videos = works.subList(after, to).map { videoInfo(it) }.toTypedArray()
        hasNext = to < works.size
    }

    private fun zeroSearchPage() = VideoProtos.ZeroSearchPageResp().apply {
        code = 0
        message = "ok"
        collections = data.collections.mapIndexed { i, c ->
            val videos = data.videosOf(c.id)
            VideoProtos.CollectionInfo().apply {
                collectionType = c.id
                title = c.title
                subtitle = c.subtitle
                videoCount = videos.size
                sortOrder = i + 1
                status = 1
                this.videos = videos.take(6).mapIndexed { j, v -> videoInfo(v, j == 0) }.toTypedArray()
            }
        }.toTypedArray()
    }

    /** Hot list (most played first) after lastId; requestTime carries the anchor uid of the last video; flags 1 = teenager mode. */
    private fun hotRecommend(req: SpeedVideoProto.GetSpeedVerHotRecommendVideoListReq) =
        SpeedVideoProto.GetSpeedVerHotRecommendVideoListResp().apply {
            val hot = data.videos.filter { req.flags != 1 || it.young }.sortedByDescending { it.playCount }
            val after = hot.indexOfFirst { it.id == req.lastId } + 1
            val size = if (req.pageSize > 0) req.pageSize else data.pageSize
            resultCode = 0
            message = "ok"
            videoInfos = hot.drop(after).take(size).map { v ->
                SpeedVideoProto.Videoinfo().apply {
                    videoId = v.id
                    title = v.desc
                    coverUrl = v.cover
                    playUrl = v.url
                    duration = v.duration.toString()
                    author = data.anchor(v.uid)?.name ?: ""
                    viewCount = v.playCount.toString()
                    createTime = v.uploadTimestamp.toString()
                    tag = v.dpi
                    description = v.desc
                    source = "hot"
                }
            }.toTypedArray()
        }
}
