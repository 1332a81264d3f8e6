/*
 * Decides when the make-money tip, a daily guide dialog and a mode animation may appear. All
 * counters and timestamps are kept in the CoreServices shared preferences, so they outlive the
 * process. initConfigs loads the tip's day gap and show limit from a unified config; until a
 * config arrives, both stay 0. Callers check enableShowMoneyTip, shouldShowGuideDialog or
 * shouldPlayModeAnim, then call the matching record method after actually showing, because only
 * the first animation check writes any state. A lock status is also stored here and can only be
 * raised.
 */
package com.yy.lite.plugin.homepage.task

import android.content.SharedPreferences
import androidx.lifecycle.Observer
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.yylite.baseapi.DateFormatUtils
import com.yy.yylite.plugin.apis.UnifyConfigApi
import java.util.Calendar
import java.util.GregorianCalendar
import org.json.JSONObject

object MakeMoneyTipManager {
    private const val TAG = "TopEntryUnifyConfigs"

    /**
     * Minimum whole days since the last money-mode entry before the tip may show again; it is 0
     * until a config is parsed, or when the key is missing.
     */
    var showGap = 0
    /**
     * Cap on the stored show count, which includes the first show; with the default 0, the tip can
     * only show the first time.
     */
    var showMaxTimes = 0



    fun initConfigs() {
        KLog.i(TAG) { "initConfigs: ${DateFormatUtils.convertTimeToYMD(System.currentTimeMillis())}" }
        val pluginApiProxy = HomePagePluginServiceManager.instance.pluginApis
        val unifyConfigApi = pluginApiProxy.get(UnifyConfigApi::class.java)
        val configParams = unifyConfigApi.liveDataOf("vhome_top_entry_configs")
        val observer = object : Observer<String> {
            override fun onChanged(configs: String?) {
                // Null values are ignored, and the observer stays registered.
                if (configs != null) {
                    try {
                        val json = JSONObject(configs)
                        showGap = json.optInt("makeMoneyTipShowGap", 0)
                        showMaxTimes = json.optInt("makeMoneyTipShowMaxTimes", 0)
                        KLog.i(TAG) { "initConfigs: gap=$showGap, times=$showMaxTimes" }
                        // Detaches after the first config that parses, so later config changes are
                        // not picked up; a parse failure skips this and leaves the observer
                        // waiting for the next value.
                        configParams.removeObserver(this)
                    } catch (e: Throwable) {
                        KLog.e(TAG, e) {"parse json error, $e"}
                    }
                }
            }
        }
        // observeForever needs no lifecycle owner, so the registration lasts until the
        // removeObserver call above.
        configParams.observeForever(observer)
    }

    /**
     * Looked up from CoreServices on each access rather than cached.
     */
    private val prefs: SharedPreferences get() = CoreServices.instance.preferences()

    /**
     * Local midnight at the start of the current day in epoch millis, built from a fresh calendar
     * on each read.
     */
    private val todayStartMillis: Long
        get() = with(GregorianCalendar()) {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            timeInMillis
        }

    /**
     * Whole days from the last entry to today's midnight. An entry yesterday at 20:00 is 4 hours
     * back, giving 0; two days ago at 20:00 is 28 hours back, giving 1. An entry earlier today
     * gives a negative span, which truncates to 0.
     */
    private val mDaysPastAfterLastEnter: Int
        get() {
            return daysFromMillis(todayStartMillis - mLastEnterDateTime)
        }

    private var mLastEnterDateTime: Long
        get() {
            // -1 means money mode has never been entered.
            return prefs.getLong("MAKE_MONEY_LAST_ENTER_TIME", -1)
        }
        set(timeMillis) {
            prefs.edit().putLong("MAKE_MONEY_LAST_ENTER_TIME", timeMillis).apply()
        }

    private var mIsShownSinceInstalled: Boolean
        get() {
            return prefs.getBoolean("MAKE_MONEY_SHOW_AFTER_INSTALL", false)
        }
        set(value) {
            prefs.edit().putBoolean("MAKE_MONEY_SHOW_AFTER_INSTALL", value).apply()
        }

    private var mShowTotalTimes: Int
        get() = prefs.getInt("MAKE_MONEY_TIP_GUIDE_TIMES", 0)
        set(value) {
            prefs.edit().putInt("MAKE_MONEY_TIP_GUIDE_TIMES", value).apply()
        }

    /**
     * Integer division truncates toward zero, dropping any partial day.
     */
    private fun daysFromMillis(millis: Long): Int {
        return (millis / (1000 * 60 * 60 * 24)).toInt()
    }

    fun enableShowMoneyTip(): Boolean {
        KLog.d(TAG) { "enableShowMoneyTip: mIsShownSinceInstalled=$mIsShownSinceInstalled, " +
                 "mLastEnterDateTime=$mLastEnterDateTime -> ${DateFormatUtils.convertTimeToYMD(mLastEnterDateTime)}, " +
                 "mDaysPastAfterLastEnter=$mDaysPastAfterLastEnter, " +
                 "mShowTotalTimes=$mShowTotalTimes" }
        // Before the first recorded show, the tip is allowed regardless of config or entries.
        if (mIsShownSinceInstalled==false) {
            return true
        }
        // After the first show, a recorded entry is required. For example, with showGap 2 and
        // showMaxTimes 3, an entry three days ago at noon counts as 2 days: it passes with 1 show
        // so far and fails with 3.
        if (mLastEnterDateTime<0){
            return false
        } else if (mDaysPastAfterLastEnter>=showGap && mShowTotalTimes<showMaxTimes) {
            return true
        }
        return false
    }

    fun recordMoneyTipShown() {
        // Reads the count, then writes it back incremented, and marks the first show done; both
        // feed the branches of enableShowMoneyTip.
        mShowTotalTimes++
        mIsShownSinceInstalled = true
    }

    fun recordMoneyModeEnterTime() {
        KLog.d(TAG) { "recordMoneyModeEnterTime:" }
        // Wall-clock time, compared against local midnight by mDaysPastAfterLastEnter.
        mLastEnterDateTime = System.currentTimeMillis()
    }


    private var mGuideDialogLastShowTime: Long
        get() {
            // The -1 default lies before any midnight, so the dialog is allowed until a show is
            // first recorded.
            return prefs.getLong("MAKE_MONEY_GUIDE_DIALOG_LAST_SHOWTIME", -1)
        }
        set(timeMillis) {
            prefs.edit().putLong("MAKE_MONEY_GUIDE_DIALOG_LAST_SHOWTIME", timeMillis).apply()
        }

    fun shouldShowGuideDialog(): Boolean {
        // True when no show has been recorded since today's local midnight, giving at most one
        // show per calendar day when every show is recorded.
        return mGuideDialogLastShowTime < todayStartMillis
    }

    fun recordGuideDialogShown() {
        mGuideDialogLastShowTime = System.currentTimeMillis()
    }

    // The stored status only ever increases.
    var makeMoneyLockStatus: Int
        get() {
            // -1 when no status has been stored.
            var mMakeMoneyLockStatus = prefs.getInt("MAKE_MONEY_MODE_LOCKED_STATUS", -1)
            KLog.d(TAG) { "mMakeMoneyLockStatus: getter, $mMakeMoneyLockStatus" }
            return mMakeMoneyLockStatus
        }
        set(value) {
            // Compares against the stored value through the getter. With 2 stored, setting 1 or 2
            // writes nothing and setting 3 writes; the -1 default lets any value of 0 or more
            // through first.
            if (value > makeMoneyLockStatus) {
                KLog.d(TAG) { "mMakeMoneyLockStatus: setter, $value" }
                prefs.edit().putInt("MAKE_MONEY_MODE_LOCKED_STATUS", value).apply()
            }
        }

    private var mModeAnimSessionId: Long
        get() {
            // -1 means no session has been recorded yet.
            return prefs.getLong("MAKE_MONEY_MODE_ANIM_SESID", -1)
        }
        set(value) {
            prefs.edit().putLong("MAKE_MONEY_MODE_ANIM_SESID", value).apply()
        }

    // The app's onCreate time identifies the session; the animation plays once for a session newer than the recorded one.
    fun shouldPlayModeAnim(): Boolean {
        // The first check ever stores the current session without playing, so the animation waits
        // for a later launch.
        if (mModeAnimSessionId < 0) {
            mModeAnimSessionId = RuntimeContext.sAppOncreateTime
            return false
        } else if (mModeAnimSessionId == RuntimeContext.sAppOncreateTime) {
            return false
        } else if (mModeAnimSessionId < RuntimeContext.sAppOncreateTime) {
            // Stays true on every call in this session until recordModeAnimPlayed stores the
            // current session.
            return true
        }
        // A recorded session newer than the current one also gives false.
        return false
    }

    fun recordModeAnimPlayed() {
        // Marks this session, so later checks in it return false.
        mModeAnimSessionId = RuntimeContext.sAppOncreateTime
    }

}
