/*
 * Decides when the collection guide may appear, combining a remote JSON config with counters kept
 * in memory and in SharedPreferences. The config is read from the unified config key
 * "collection_guide_config", parsed with Gson and cached. It sets the limits for the per-day show
 * count, the watch count and the play time. The singleton's fields hold the first-time flag, the
 * right-slide hint flag, the interception switch, the watch counter and the per-day show record,
 * and some of these are mirrored to preferences. Callers combine the check methods, then call
 * autoUpdateGuideShowTime once a guide has been shown.
 */
package com.yy.lite.plugin.homepage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.yy.base.logger.KLog
import com.yy.base.utils.StringUtils
import com.yy.base.utils.xml.CommonUtils
import com.yy.lite.core.CoreServices
import com.yy.yylite.plugin.apis.UnifyConfigApi
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 引导管理
 */
object CollectionGuideManager {

    private const val SP_NAME = "COLLECTION_GUIDE_SP_NAME"
    private const val SP_CONFIG = "COLLECTION_GUIDE_SP_CONFIG"
    private const val KEY_FIRST_TIME = "COLLECTION_GUIDE_FIRST_TIME"
    private const val KEY_SLIDE_RIGHT_GUIDE_SHOW = "collection_guide_slide_right_show_key"

    private var orangeConfig: CollectionGuideOrangeConfig? = null


    // 按日期记录的引导展示次数
    private var spInfo: CollectionGuideSPInfo? = null

    // 当前观看次数
    private var watchTimes: Int = 0

    // 右滑引导提示显示状态，缓存于内存，设置时写入SP
    private var slideRightShowFlag: Boolean? = null

    // 是否拦截右滑引导
    private var interceptSlideRight: Boolean = false

    // 是否首次，持久化于SP
    private var firstTime = true

    /**
     * Runs on first access of the object, so the persisted first-time flag is read once;
     * afterwards only consumeFirstTime changes it.
     */
    init {

        firstTime = getSharedPreferences().getBoolean(KEY_FIRST_TIME, true)
    }

    /**
     * Parses only while the cache is empty. A missing value or a parse exception leaves it null,
     * so the next call tries again, and every check then answers false.
     */
    private fun loadOrangeConfig(): CollectionGuideOrangeConfig? {
        if (orangeConfig == null) {
            val value = HomePagePluginServiceManager.pluginApis.get(UnifyConfigApi::class.java).liveDataOf("collection_guide_config").value

            if (value != null) {
                try {
                    KLog.i(LOG_TAG) { "[getOrangeConfig] : $value" }
                    orangeConfig = Gson().fromJson(value, CollectionGuideOrangeConfig::class.java)
                } catch (e: Exception) {
                    KLog.e(LOG_TAG, e) { "guideConfig json parse error " }
                }
            }
        }
        return orangeConfig
    }

    fun setInterceptSlideRight(isIntercept: Boolean) {
        KLog.d(LOG_TAG) { "[interceptSlideRightGuide] : $isIntercept" }
        interceptSlideRight = isIntercept
    }

    fun isInterceptSlideRight(): Boolean = interceptSlideRight

    /**
     * Interception wins over everything else. The in-memory flag wins over preferences, and with
     * nothing stored the default is true.
     */
    fun shouldShowSlideRightGuide(): Boolean {
        KLog.d(LOG_TAG) { "[checkSlideRightGuideNeedShow] : $interceptSlideRight" }

        if (interceptSlideRight) {
            return false
        }

        return slideRightShowFlag ?: getSharedPreferences().getBoolean(KEY_SLIDE_RIGHT_GUIDE_SHOW, true)
    }

    /**
     * Updates memory at once so later checks see the new value; the preferences write is
     * asynchronous through apply.
     */
    fun setSlideRightShowFlag(show: Boolean) {
        slideRightShowFlag = show
        getSharedPreferences().edit().putBoolean(KEY_SLIDE_RIGHT_GUIDE_SHOW, show).apply()
    }


    /**
     * Compares today's stored show count with totalTime. For example, with totalTime 3 and two
     * shows today it returns false; after a third show it returns true.
     */
    fun isTotalTimeReached(): Boolean {
        val orangeConfig = loadOrangeConfig()

        if (orangeConfig == null) {
            KLog.d(LOG_TAG) { "[checkGuideShowTimes] : config is null , ignore" }
            return false
        }

        val total = queryGuideShowTimes()

        return total >= orangeConfig.totalTime
    }

    fun resetWatchTimes() {
        watchTimes = 0
    }


    /**
     * The counter grows only when config exists. For example, with playCount 3, calls one and two
     * return false and the third returns true. It stays true on later calls until resetWatchTimes;
     * a playCount of 0 makes the first call true.
     */
    fun incrementAndCheckWatchTimes(): Boolean {
        val orangeConfig = loadOrangeConfig()
        if (orangeConfig == null) {
            KLog.d(LOG_TAG) { "[checkWatchTimes] : orange config is null" }
            return false
        }

        watchTimes++

        if (watchTimes < (loadOrangeConfig()?.playCount ?: 0)) {
            KLog.d(LOG_TAG) { "[checkWatchTimes] : watch times not arrive , configPlayCount : ${loadOrangeConfig()!!.playCount} currWatchTimes : $watchTimes," }
            return false
        }
        return true
    }

    /**
     * Returns true only on the first call while the stored flag is unset; it then clears the flag
     * in memory and in preferences.
     */
    fun consumeFirstTime(): Boolean {
        if (firstTime) {
            KLog.d(LOG_TAG) { "[checkFirstTimes] : isFirstTime : $firstTime" }
            firstTime = false
            getSharedPreferences().edit().putBoolean(KEY_FIRST_TIME, false).apply()
            return true
        }
        return false
    }

    fun isPlayTimeReached(playTime: Long): Boolean {
        val orangeConfig = loadOrangeConfig()

        if (orangeConfig == null) {
            KLog.d(LOG_TAG) { "[checkPlayTimes] : orange config is null" }
            return false
        }

        return playTime >= orangeConfig.playTime
    }

    /**
     * Reads first so that the query loads spInfo from preferences when needed, then stores the
     * count plus one for today.
     */
    fun autoUpdateGuideShowTime() {
        val times = queryGuideShowTimes()
        val updatedTimes = times + 1
        KLog.d(LOG_TAG) { "[autoUpdateGuideShowTime] : times : $updatedTimes" }
        saveGuideShowTimes(updatedTimes)
    }

    private fun saveGuideShowTimes(times: Int) {


        val sp = getSharedPreferences()
        val format: SimpleDateFormat = CommonUtils.getSimpleDateFormat("yyyy-MM-dd")
        val day = format.format(Date())

        if (spInfo == null) {
            // The whole map is replaced with a single entry for today, so counts from earlier days
            // are not kept.
            spInfo = CollectionGuideSPInfo(mutableMapOf(Pair(day, times)))
        } else {
            spInfo!!.config = mutableMapOf(Pair(day, times))
        }

        val json = Gson().toJson(spInfo)
        sp.edit().putString(SP_CONFIG, json).apply()
    }

    /**
     * Tries the cached map first. If today is missing, it reloads from preferences, replacing the
     * cache. A new day with no entry yields 0, and any exception also yields 0.
     */
    private fun queryGuideShowTimes(): Int {

        try {
            val format: SimpleDateFormat = CommonUtils.getSimpleDateFormat("yyyy-MM-dd")
            val day = format.format(Date())
            if (spInfo != null) {
                spInfo?.config?.get(day)?.let {
                    return it
                }
            }

            val sp = getSharedPreferences()
            val spString = sp.getString(SP_CONFIG, "")
            if (!StringUtils.isEmpty(spString)) {
                spInfo = Gson().fromJson(spString, CollectionGuideSPInfo::class.java)
            }

            return spInfo?.config?.get(day) ?: 0
        } catch (e: Exception) {
            KLog.e(LOG_TAG, e) { "[queryGuideShowTimes] error " }
        }
        return 0
    }


    /**
     * All keys of this manager share the one preferences file named by SP_NAME.
     */
    private fun getSharedPreferences(): SharedPreferences {
        return CoreServices.instance.preferences(SP_NAME)
    }
}

private const val LOG_TAG = "CollectionGuideManager"
