/*
 * Holds the make-money screen's state as process-wide LiveData: the fetched money info and, only
 * while the button is locked, a speed-up task list. refreshMakeMoneyInfo pulls info from the
 * repository on the main thread, stamps the update time, publishes the info and then updates the
 * lock state, which fetches or clears the speed-up list whenever the state changes. An unlock
 * unicast arriving through the protocol broadcast shows its toast and triggers the same refresh.
 */
package com.yy.lite.plugin.homepage.makemoney.viewmodel

import android.os.SystemClock
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.utils.ToastUtils
import com.yy.lite.task.proto.TaskProto.AccelerateTask
import com.yy.lite.task.proto.TaskProto.UnlockUnicast
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.bean.MakeMoneyInfo
import com.yy.lite.plugin.homepage.makemoney.repository.MakeMoneyRepository
import com.yy.lite.plugin.homepage.task.MakeMoneyTipManager
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MakeMoneyModeViewModel : IYYProtocolCallBack {

    /**
     * Set and cleared only inside main-thread coroutines, so a refresh that overlaps another is
     * dropped rather than queued.
     */
    private var requesting = false
    /**
     * Last lock state seen; it starts false, so the first locked result fetches the speed-up list.
     */
    private var locked = false

    private val repository = MakeMoneyRepository
    private val mutableMoneyInfo = MutableLiveData<MakeMoneyInfo>()

    val moneyInfo get() = mutableMoneyInfo as LiveData<MakeMoneyInfo>

    var lastUpdateTime: Long = SystemClock.uptimeMillis()

    private val mutableSpeedupList = MutableLiveData<List<AccelerateTask>>()

    val speedupList get() = mutableSpeedupList as LiveData<List<AccelerateTask>>

    /**
     * Runs once, when the object is first used, so unlock unicasts reach onReceive.
     */
    init {
        HomePagePluginServiceManager.instance.protocolService
            ?.registerBroadcast(UnlockUnicast::class.java, this)
    }

    fun refreshMakeMoneyInfo() {
        KLog.i(TAG) { "[refreshMakeMoneyInfo] isRequesting: $requesting" }
        GlobalScope.launch(Dispatchers.Main) {
            if (requesting) {
                return@launch
            }
            requesting = true
            // A null result leaves the info, time, lock state and tip status unchanged.
            repository.requestMakeMoneyInfo()?.let {
                KLog.i(TAG) { "[refreshMakeMoneyInfo] result:$it" }
                lastUpdateTime = SystemClock.uptimeMillis()
                mutableMoneyInfo.value = it
                updateLockStatus(it.getBtnLocked())
                // The tip status moves from -1 to 1 on the first lock, then from 1 to 2 once
                // unlocked; other values stay as they are.
                if (it.getBtnLocked() && MakeMoneyTipManager.makeMoneyLockStatus == -1) {
                    MakeMoneyTipManager.makeMoneyLockStatus = 1
                }
                if (!it.getBtnLocked() && MakeMoneyTipManager.makeMoneyLockStatus == 1) {
                    MakeMoneyTipManager.makeMoneyLockStatus = 2
                }
            }
            requesting = false
        }
    }

    private fun updateLockStatus(isLock: Boolean) {
        KLog.i(TAG) { "[onLockStatusUpdate] isLock:$isLock" }
        if (locked != isLock) {
            if (isLock) {
                refreshSpeedupList()
            } else {
                // Clears with null rather than an empty list, so observers must handle null.
                mutableSpeedupList.value = null
            }
        }
        locked = isLock
    }

    fun refreshSpeedupList() {
        KLog.i(TAG) { "[refreshSpeedupList] isLock:${isLocked()}" }
        // Reads the published info, which is set before updateLockStatus runs, so the call from
        // there passes this check.
        if (isLocked()) {
            GlobalScope.launch(Dispatchers.Main) {
                repository.requestSpeedupList()?.let {
                    mutableSpeedupList.value = it
                }
            }
        }
    }


    fun unlock() {
        KLog.i(TAG) { "[unlock]" }
        refreshMakeMoneyInfo()
    }

    fun isLocked(): Boolean {
        // False while no info has arrived yet.
        return moneyInfo.value?.getBtnLocked() == true
    }

    override fun onReceiveWithContext(entProtocol: IEntProtocol?, contextV2: EntContextV2?) {
    }

    override fun onError(entProtocol: IEntProtocol?, error: EntError?) {
    }

    override fun onReceive(entProtocol: IEntProtocol?) {
        if (entProtocol is UnlockUnicast) {
            ToastUtils.showToast(RuntimeContext.sApplicationContext, entProtocol.toastText, Toast.LENGTH_LONG)
            unlock()
        }
    }

    private const val TAG = "MakeMoneyModeViewModel"
}
