/*
 * Holds one small-video feed item as a mutable bean that implements ISmallVideo, filled in two
 * passes: first from a HomeVideoModuleResource, then from the HomeVideoModule that contains it.
 * The resource pass copies identity, display, live and counter fields. The module pass copies the
 * module's ids, reads dispatch and strategy values from the module's extendInfoJson, and then
 * calls parserStatistic. parserStatistic reads the item's own extendInfoJson to fill strategyScore
 * and the '#'-joined multi-strategy strings. Both convert overloads change this object and return
 * it, so they can be chained, and JSON errors are caught and logged only on debuggable builds.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.utils.DontProguardClass
import com.yy.base.utils.FP
import com.yy.yylite.baseapi.data.ISmallVideo
import org.json.JSONObject

/**
 * As a data class, equals, hashCode, copy and componentN cover only resid and resUrl, so two items
 * with the same id and URL compare equal even if counters or positions differ.
 */
@DontProguardClass
data class SmallVideoInfo(
    /**
     * 视频id
     */
    var resid: String = "",
    /**
     * 视频地址
     */
    var resUrl: String = ""
) : ISmallVideo {
    /**
     * 用户uid
     */
    var uid: Long = 0L

    /////////////////////////////////////视频模版字段//////////////////////////////////////////////////

    /**
     * 视频类别，默认6 短视频，7 互动短视频
     */
    var type: Int = 6

    //用户信息
    var name: String = ""
    var avatar: String = ""
    //视频的封面图或者直播封面图
    var thumb: String = ""
    var desc: String = ""

    /**
     * Copied as-is from the resource; no unit conversion happens here.
     */
    var duration: Long = 0L
    var dpi: String = ""
    /**
     * Nullable, unlike most string fields, because convert(resource) assigns the resource's token
     * directly.
     */
    var token: String? = ""

    /**
     * 当前位置(在列表中)
     */
    var position: Int = 0
    /**
     * 当前子位置(HorizontalList中)
     */
    var subPosition: Int = 0

    //直播状态 1: 直播 0：非直播
    var living: Int = 0
    /**
     * 频道Id
     */
    var sid: Long = 0
    /**
     * 子频道Id
     */
    var ssid: Long = 0
    /**
     * 直播模版Id
     */
    var tpl: Long = 0
    /**
     * 画面长宽比
     */
    var sizeRatio: Int = 0
    /**
     * Like sid, ssid, tpl and sizeRatio, this is 0 when the resource has no liveData.
     */
    var speedTpl: Int = 0

    /////////////////////////////////////视频运营字段//////////////////////////////////////////////////
    /**
     * 用户是否点赞 1:已点赞 0:非点赞，默认为非点赞
     */
    var like: Int = 0
    /**
     * 订阅状态1=已订阅，0=未订阅
     */
    var subscribedStatus: Int = 0
    /**
     * 点赞数
     */
    var likeCount: Long = 1
    /**
     * 播放数
     */
    var playCount: Long = 1
    /**
     * 评论数
     */
    var commentCount: Long = 0
    /**
     * 转发数
     */
    var forwardCount: Long = 0
    /**
     * 粉丝数
     */
    var fansCount: Long = 0
    /**
     * 上传时间
     */
    var uploadTimestamp: Long = 0
    /**
     *
     * 统计信息
     */
    var extendInfoJson: String = ""
    /**
     * 互动视频参数
     */
    var optionId: Int = 0
    /**
     * 所属的系列视频id
     */
    var seriesId: Int = 0
    /**
     * 版块id
     */
    var moduleId: Int = 0
    /**
     * 版块类型
     */
    var moduleType: Int = 0
    /**
     * Set only by convert(module), together with moduleId, moduleType and gameStyle.
     */
    var biz: String = ""
    var gameStyle: Int = 0

    /////////////////////////////////////hdt上报//////////////////////////////////////////////////////
    /**
     * 分发id
     */
    var dispatch_id: String? = ""
    /**
     * server时间
     */
    var serverTime: Long = 0
    /**
     * 策略id
     */
    var strategy: String? = ""
    /**
     * 策略id对应的分数
     */
    var strategyScore: String? = ""
    /**
     * 预加载视频地址数量
     */
    var preFetchNum: Int = 0

    /**
     * 多策略id 以#拼接
     */
    var multi_strategy: String = ""
    /**
     * 与多策略对应的分数 以#拼接
     */
    var multi_strategy_scores: String = ""
    /**
     * 视频资源类型，默认2
     */
    var videoType: Int = 2
    /**
     * 合集歌单合集名
     */
    var collectionName: String = ""
    /**
     * 合集歌单合集id
     */
    var collectionId: Int = 0
    /**
     * 为1时同样视为直播引导
     */
    var liveTabGuide: Int = 0

    /**
     * The ISmallVideo id is the resource id, so it is empty until a constructor argument or
     * convert(resource) sets resid.
     */
    override fun getVideoId(): String = resid

    override fun toString(): String {
        return "SmallVideoInfo(resid='$resid', resUrl='$resUrl', uid=$uid, type=$type, name='$name', avatar='$avatar', thumb='$thumb', desc='$desc', duration=$duration, dpi='$dpi', token=$token, position=$position, subPosition=$subPosition, living=$living, sid=$sid, ssid=$ssid, tpl=$tpl, sizeRatio=$sizeRatio, speedTpl=$speedTpl, like=$like, subscribedStatus=$subscribedStatus, likeCount=$likeCount, playCount=$playCount, commentCount=$commentCount, forwardCount=$forwardCount, fansCount=$fansCount, uploadTimestamp=$uploadTimestamp, extendInfoJson='$extendInfoJson', optionId=$optionId, seriesId=$seriesId, moduleId=$moduleId, moduleType=$moduleType, biz='$biz', gameStyle=$gameStyle, dispatch_id=$dispatch_id, serverTime=$serverTime, strategy=$strategy, strategyScore=$strategyScore, preFetchNum=$preFetchNum, multi_strategy='$multi_strategy', multi_strategy_scores='$multi_strategy_scores')"
    }

    /**
     * Any value other than 1, including the default 0, counts as not subscribed.
     */
    val isSubscribed: Boolean
        get() = subscribedStatus == 1

    /**
     * The default type 6 makes a fresh object a plain short video, not an interactive one.
     */
    val isInteractVideo: Boolean
        get() = type == 7 //互动短视频类型

    /**
     * 是否已点赞
     */
    val isLiked: Boolean
        get() = like == 1

    /**
     * Overwrites every field it names, including the counters that default to 1, and leaves the
     * module and hdt fields untouched.
     */
    fun convert(resource: HomeVideoModuleResource): SmallVideoInfo {
        resid = resource.resid
        resUrl = resource.resUrl
        type = resource.type
        uid = resource.uid
        name = resource.posterName
        avatar = resource.avatar

        thumb = resource.thumb
        desc = resource.desc
        duration = resource.duration
        dpi = resource.dpi
        token = resource.token

        living = resource.living
        liveTabGuide = resource.liveTabGuide
        // A null liveData resets each of these five live fields to 0 rather than keeping old
        // values.
        sid = resource.liveData?.sid ?: 0
        ssid = resource.liveData?.ssid ?: 0
        tpl = resource.liveData?.tpl ?: 0
        sizeRatio = resource.liveData?.sizeRatio ?: 0
        speedTpl = resource.liveData?.speedTpl ?: 0

        like = resource.like
        subscribedStatus = resource.subscribedStatus
        likeCount = resource.likeCount
        playCount = resource.playCount
        commentCount = resource.commentCount
        forwardCount = resource.forwardCount
        fansCount = resource.fansCount
        uploadTimestamp = resource.uploadTimestamp
        extendInfoJson = resource.extendInfoJson

        optionId = resource.optionId
        seriesId = resource.seriesId

        collectionName = resource.collectionName
        collectionId = resource.collectionId

        return this
    }

    /**
     * Run this after convert(resource), because the parserStatistic call below reads the
     * extendInfoJson that convert(resource) set, not the module's.
     */
    fun convert(module: HomeVideoModule): SmallVideoInfo {
        moduleId = module.id
        moduleType = module.type
        gameStyle = module.gameStyle
        biz = module.biz

        //解析服务器下发的一些数据
        try {
            // An unparsable or empty module JSON throws here, which skips every field below,
            // including the parserStatistic call.
            val jsonObject = JSONObject(module.extendInfoJson)
            // optString and optLong give "" and 0 for missing keys, so absent keys still overwrite
            // earlier values.
            dispatch_id = jsonObject.optString("dispatchId")
            serverTime = jsonObject.optLong("server_time")
            strategy = jsonObject.optString("strategy")
            // Unlike the keys above, a missing preFetchNum keeps the current value instead of
            // resetting it to 0.
            if (jsonObject.has("preFetchNum")) {
                preFetchNum = jsonObject.optInt("preFetchNum")
            }
            parserStatistic()
        } catch (e: Exception) {
            if (RuntimeContext.sIsDebuggable) {
                KLog.e("SmallVideoInfo", e) { "covert HomeVideoModule json error" }
            }
        }

        return this
    }

    /**
     * Example: extendInfoJson
     * {"score":"0.8","multi_strategy_scores":[{"name":"a","score":"1"},{"name":"b","score":"2"}]}
     * gives strategyScore "0.8", multi_strategy_scores "a$1#b$2" and multi_strategy "a#b".
     */
    fun parserStatistic() {
        // 为空或解析失败时分数置为空串
        var score = ""
        try {
            // With an empty extendInfoJson nothing is parsed, so strategyScore becomes "" and both
            // multi-strategy strings keep their earlier values.
            if (!FP.empty(extendInfoJson)) {
                val jsonObject = JSONObject(extendInfoJson)
                score = jsonObject.optString("score")
                //多策略
                try {
                    val multiStrategyScoresArray = jsonObject.optJSONArray("multi_strategy_scores")
                    // When the key is absent or is not an array, the multi-strategy fields are not
                    // overwritten.
                    if (multiStrategyScoresArray != null) {

                        val multiStrategyScoresBuilder = StringBuilder()
                        val multiStrategyBuilder = StringBuilder()

                        val multiStrategyCount = multiStrategyScoresArray.length()
                        for (i in 0 until multiStrategyCount) {
                            val tempJsonObject = multiStrategyScoresArray.optJSONObject(i)
                            // Non-object entries are skipped, so they add neither a name nor a '#'
                            // separator.
                            if (tempJsonObject != null) {
                                val strategyString = tempJsonObject.optString("name")
                                val scoreString = tempJsonObject.optString("score")

                                // A separator is added only after the first entry, so the strings
                                // have no leading or trailing '#'.
                                if (multiStrategyScoresBuilder.isNotEmpty())
                                    multiStrategyScoresBuilder.append("#")
                                multiStrategyScoresBuilder.append(strategyString + "$" + scoreString)

                                if (multiStrategyBuilder.isNotEmpty())
                                    multiStrategyBuilder.append("#")
                                multiStrategyBuilder.append(strategyString)
                            }
                        }
                        // Both strings are assigned together, so their '#'-separated entries stay
                        // in the same order and count.
                        multi_strategy_scores = multiStrategyScoresBuilder.toString()
                        multi_strategy = multiStrategyBuilder.toString()
                    }
                } catch (e: Exception) {
                    if (RuntimeContext.sIsDebuggable) {
                        KLog.e("SmallVideoInfo", e) { "parser statistics json error" }
                    }
                }
            }

        } catch (e: Exception) {
            if (RuntimeContext.sIsDebuggable) {
                KLog.e("SmallVideoInfo", e) { "parser statistics json error" }
            }
        }
        // Runs after both try blocks, so a parse failure of extendInfoJson leaves strategyScore as
        // "".
        strategyScore = score
    }

    /**
     * Checks only the living flag; the liveTabGuide flag is ignored here.
     */
    fun isLiving(): Boolean {
        return living == 1
    }

    /**
     * True for a live item or for a liveTabGuide value of 1, e.g. living 0 with liveTabGuide 1
     * gives true, while isLiving gives false.
     */
    fun isLivingGuide(): Boolean {
        return living == 1 || liveTabGuide == 1
    }

}
