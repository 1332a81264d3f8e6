// Stand-in for the app's backend: the data it serves, read from backend-data.json (tabs, videos, anchors, collections, tasks, entrances, activities, configs).
package com.yy.lite.backend

import com.google.gson.Gson
import java.io.File
import java.io.InputStreamReader

class Tab(val id: String, val isDefautl: Int, val title: String)

class Anchor(
    val uid: Long, val name: String, val avatar: String, val fans: Long, val living: Int,
    val sid: Long, val ssid: Long, val tpl: Long, val speedTpl: Int, val sizeRatio: Int, val lianMai: Int,
    val title: String, val desc: String
)

class Video(
    val id: String, val uid: Long, val type: Int, val desc: String, val cover: String, val url: String,
    val duration: Long, val dpi: String, val token: String, val playCount: Long, val likeCount: Long,
    val commentCount: Long, val forwardCount: Long, val uploadTimestamp: Long, val collectionId: Int,
    /** shown in teenager mode */
    val young: Boolean,
    /** 1: a video of an anchor not live that still guides to the live tab */
    val liveTabGuide: Int = 0
)

class Collection(val id: Int, val title: String, val subtitle: String)

class Coins(val total: Int, val today: Int, val dailyCap: Int, val coinsPerFen: Int)

class Task(val title: String, val content: String, val iconUrl: String, val targetUrl: String, val extra: String)

/** As the plug-in shows them: "（durationSec/count iconUrl）" is the progress label (done/needed unit), targetUrl the button text, remark the link. */
class Speedup(
    val name: String, val content: String, val durationSec: Int, val count: Int, val iconUrl: String,
    val targetUrl: String, val remark: String, val type: Int
)

class Milestone(val time: Int, val reward: Int)

/** An entrance of the task row; [coin] is paid on click, [once] hides it after its click. */
class Entrance(
    val title: String, val id: Int, val type: Int, val uri: String, val login: Int, val sort: Int, val show: Int,
    val pic: String, val always: Int, val stateNeed: Int, val coin: Int, val once: Boolean
)

class EntranceGroup(val entranceId: Int, val childs: List<Entrance>)

class TimeBox(
    val type: Int, val intervalSeconds: Int, val coin: Int, val extraCoin: Int, val respType: Int,
    val url: String, val icon: String
)

class ExtBox(val text: String, val money: Int)

class ShowBox(val afterSeconds: Int, val gold: Int, val adType: Int)

class WatchReward(
    val segmentSeconds: Int, val segments: Int, val goldPerSegment: Int, val limitFactor: Int,
    val dailyRounds: Int, val uri: String
)

class LuckyBag(
    val restTimes: Int, val goldCount: Int, val multiplier: Int, val taskDurationSeconds: Int,
    val maxAccumulatedTimes: Int, val limitFactor: Int, val maxSessionTimes: Int, val adId: Int, val rewardAmount: Int
)

class Quiz(val unlockAfter: Int)

class Activity(val id: Long, val url: String, val tabId: Int, val prepareSeconds: Int)

class Config(val key: String, val version: Int, val attributes: Map<String, String>)

class BackendData(
    val pageSize: Int, val moduleId: Int, val moduleName: String,
    val tabs: List<Tab>, val anchors: List<Anchor>, val videos: List<Video>, val collections: List<Collection>,
    val coins: Coins, val tasks: List<Task>, val speedups: List<Speedup>, val milestones: List<Milestone>,
    val lockSeconds: Int, val rewardAdId: Int,
    val entrances: List<EntranceGroup>, val timeBox: TimeBox, val adRewards: Map<String, Int>,
    val box: ExtBox, val showBox: ShowBox, val watchReward: WatchReward, val luckyBag: LuckyBag, val quiz: Quiz,
    val activities: List<Activity>, val configs: List<Config>, val liveNotifyUid: Long, val top50: List<Long>
) {
    fun anchor(uid: Long): Anchor? = anchors.firstOrNull { it.uid == uid }

    fun video(id: String?): Video? = videos.firstOrNull { it.id == id }

    fun collection(id: Int): Collection? = collections.firstOrNull { it.id == id }

    fun videosOf(collectionId: Int): List<Video> = videos.filter { it.collectionId == collectionId }

    companion object {
        const val FILE = "backend-data.json"

        /** Reads the data file from the class path (next to this class), else from the source tree. */
        fun load(): BackendData {
            val stream = BackendData::class.java.getResourceAsStream(FILE)
                ?: File("stubs/com/yy/lite/backend/$FILE").takeIf { it.exists() }?.inputStream()
                ?: throw IllegalStateException("$FILE not found")
            return stream.use { Gson().fromJson(InputStreamReader(it, Charsets.UTF_8), BackendData::class.java) }
        }
    }
}
