/*
 * Sends homepage entry, bubble and panel events to the core reporter under app id 50016, each
 * method with its own fixed process code. Only the entry and bubble methods add an extra map,
 * which carries their from argument as key1.
 */
package com.yy.lite.plugin.homepage.statics

import com.yy.lite.core.CoreServices

/**
 * 入口统计
 * appId=50016
 */
object HomepageEntryReporter {

    /**
     * Returns the object itself; it holds no state.
     */
    val instance get() = this

    fun reportEntryShow(from: String) {
        CoreServices.instance.reporter().reportEvent(
            "50016", "0001",
            extMap = hashMapOf("key1" to from)
        )
    }

    /**
     * Sends no extra map, unlike the entry and bubble events.
     */
    fun reportSessionTimesReset() {
        CoreServices.instance.reporter().reportEvent(
            "50016",
            "0002"
        )
    }

    fun reportBubbleShow(from: String) {
        CoreServices.instance.reporter().reportEvent(
            "50016", "0003",
            extMap = hashMapOf("key1" to from)
        )
    }

    fun reportBubbleClick(from: String) {
        CoreServices.instance.reporter().reportEvent(
            "50016", "0004",
            extMap = hashMapOf("key1" to from)
        )
    }

    fun reportPanelShow() {
        CoreServices.instance.reporter().reportEvent(
            "50016",
            "0005"
        )
    }

    fun reportPanelClose() {
        CoreServices.instance.reporter().reportEvent(
            "50016",
            "0006"
        )
    }

    fun reportPanelDismiss() {
        CoreServices.instance.reporter().reportEvent(
            "50016",
            "0007"
        )
    }
}
