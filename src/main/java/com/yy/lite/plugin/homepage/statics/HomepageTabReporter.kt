/*
 * Reports homepage tab, task, entry and reward events to the core reporter through three private
 * senders, one per app id. sendTabEvent uses 50013 with a required key1, sendEventWithOptionalKeys
 * uses 50019 with optional key1 and key2, and sendTimedPageEvent uses 50020 and also attaches the
 * login uid. Public methods only choose a process code and turn their arguments into strings. The
 * only state is lastAction: reportAndRememberAction sets it, clearLastAction empties it, and
 * reportLastActionIfSet re-sends it under process 0012 while it is non-empty.
 */
package com.yy.lite.plugin.homepage.statics

import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomepageAppUtils

/**
 * 首页统计
 * appId=50013 / 50019 / 50020
 */
object HomepageTabReporter {

    val instance get() = this

    /**
     * Empty means nothing is remembered, so remembering an empty action has the same effect as
     * clearing it.
     */
    private var lastAction: String = ""

    fun reportTabIds(tabIds: String) {
        sendTabEvent("0005", tabIds)
    }

    /**
     * Sends the tab id, while reportTabResumed sends the tab index; both go as key1 under 50013.
     */
    fun reportTabSelected(tabId: Int) {
        sendTabEvent("0006", tabId.toString())
    }

    fun reportTabResumed(tabIndex: Int) {
        sendTabEvent("0007", tabIndex.toString())
    }

    /** appId=50013 */
    private fun sendTabEvent(process: String, key1Value: String) {
        // Builds a fresh one-entry map on each call, so key1 is always present.
        CoreServices.instance.reporter().reportEvent(
            appId = "50013",
            process = process,
            extMap = mutableMapOf("key1" to key1Value)
        )
    }

    fun reportEnterModeShow(state: Int) {
        sendEventWithOptionalKeys(
            process = "0001",
            key1 = state.toString()
        )
    }

    fun reportEnterModeClick(state: Int) {
        sendEventWithOptionalKeys(
            process = "0002",
            key1 = state.toString()
        )
    }

    fun reportMoreTaskShow(position: Int) {
        sendEventWithOptionalKeys(
            process = "0003",
            key1 = position.toString()
        )
    }

    fun reportMoreTaskClick(position: Int, isGoButton: Boolean) {
        // For example, position 3 with the go button sends key1 "3" and key2 "1".
        sendEventWithOptionalKeys(
            process = "0004",
            key1 = position.toString(),
            key2 = if (isGoButton) "1" else "0"
        )
    }

    /**
     * Here key2 is "2" when true and "1" when false, unlike reportMoreTaskClick, which sends "1"
     * or "0".
     */
    fun reportSpeedupShow(taskType: Int, inDialog: Boolean) {
        sendEventWithOptionalKeys(
            process = "0005",
            key1 = taskType.toString(),
            key2 = if (inDialog) "2" else "1"
        )
    }

    fun reportSpeedupClick(taskType: Int, inDialog: Boolean) {
        sendEventWithOptionalKeys(
            process = "0006",
            key1 = taskType.toString(),
            key2 = if (inDialog) "2" else "1"
        )
    }

    fun reportEntryShow(isLocked: Boolean) {
        sendEventWithOptionalKeys(
            process = "0007",
            key1 = if (isLocked) "2" else "1"
        )
    }

    fun reportEntryClick(isLocked: Boolean) {
        sendEventWithOptionalKeys(
            process = "0008",
            key1 = if (isLocked) "2" else "1"
        )
    }

    /**
     * Entry tip events send "1" when true and "2" when false, which is the reverse of the entry
     * events above.
     */
    fun reportEntryTipShow(isVideo: Boolean) {
        sendEventWithOptionalKeys(
            process = "0009",
            key1 = if (isVideo) "1" else "2"
        )
    }

    fun reportEntryTipClick(isVideo: Boolean) {
        sendEventWithOptionalKeys(
            process = "0010",
            key1 = if (isVideo) "1" else "2"
        )
    }

    /** appId=50019：带可选 key1、key2 的事件 */
    private fun sendEventWithOptionalKeys(process: String, key1: String? = null, key2: String? = null) {
        CoreServices.instance.reporter().reportEvent(
            appId = "50019",
            process = process,
            extMap = mutableMapOf<String, String>().apply {
                // A null key is left out rather than sent empty, so reportEnterModeShow produces a
                // map holding only key1.
                key1?.let { put("key1", it) }
                key2?.let { put("key2", it) }
            }
        )
    }

    fun reportLuckyBagFull() {
        sendTimedPageEvent("0001")
    }

    fun reportLuckyBagClick(isFull: Boolean) {
        // Sends "2" when the bag is full and "1" otherwise.
        sendTimedPageEvent("0002", if (isFull) "2" else "1")
    }

    fun reportLuckyBagDialogShow() {
        sendTimedPageEvent("0003")
    }

    fun reportLuckyBagDialogClick(clickType: String) {
        sendTimedPageEvent("0004", clickType)
    }

    fun reportTimeRewardDialogShow() {
        sendTimedPageEvent("0005")
    }

    fun reportTimeRewardDialogClick(clickType: String) {
        sendTimedPageEvent("0006", clickType)
    }

    fun reportBoxDialogShow() {
        sendTimedPageEvent("0007")
    }

    fun reportBoxDialogClick(clickType: String) {
        sendTimedPageEvent("0008", clickType)
    }

    fun reportLoginTipShow() {
        sendTimedPageEvent("0009")
    }

    fun reportLoginTipClick() {
        sendTimedPageEvent("0010")
    }

    /** 上报 action 并记住它，供 reportLastActionIfSet 再次上报 */
    fun reportAndRememberAction(action: String) {
        sendTimedPageEvent("0011", action)
        // Overwrites any earlier remembered action, and the 0011 event is sent first whatever the
        // old value was.
        this.lastAction = action
    }

    fun clearLastAction() {
        lastAction = ""
    }

    /** 记住的 action 非空时上报 */
    fun reportLastActionIfSet() {
        // Does not clear lastAction, so each call re-sends the same action until clearLastAction
        // or reportAndRememberAction changes it.
        if (lastAction.isNotEmpty()) {
            sendTimedPageEvent("0012", lastAction)
        }
    }

    /** appId=50020：附带登录 uid，可选 key1 */
    private fun sendTimedPageEvent(process: String, key1: String? = null) {
        // The login uid is read on each call, so the uid sent is the one current at report time.
        CoreServices.instance.reporter().reportEvent(
            appId = "50020",
            process = process,
            UID = HomepageAppUtils.getLoginUid(),
            extMap = mutableMapOf<String, String>().apply {
                key1?.let { put("key1", it) }
            }
        )
    }
}
