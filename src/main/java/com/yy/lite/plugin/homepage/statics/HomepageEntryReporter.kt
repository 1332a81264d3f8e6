package com.yy.lite.plugin.homepage.statics

import com.yy.lite.stat.Analytics

/**
 * 入口统计
 * appId=50016
 */
object HomepageEntryReporter {

    fun reportEntryFromA(from: String) {
        // Events 0001, 0003 and 0004 carry the source as key1. The other events send only the
        // appId and process.
        Analytics.Companion.instance().report(
            "50016", "0001",
            hashMapOf("key1" to from)
        )
    }

    fun reportEntryTap() {
        Analytics.Companion.instance().report(
            "50016",
            "0002"
        )
    }

    fun reportEntryFromB(from: String) {
        Analytics.Companion.instance().report(
            "50016", "0003",
            hashMapOf("key1" to from)
        )
    }

    fun reportEntryFromC(from: String) {
        Analytics.Companion.instance().report(
            "50016", "0004",
            hashMapOf("key1" to from)
        )
    }

    fun reportPanelShow() {
        Analytics.Companion.instance().report(
            "50016",
            "0005"
        )
    }

    fun reportPanelClose() {
        Analytics.Companion.instance().report(
            "50016",
            "0006"
        )
    }

    fun reportPanelDismiss() {
        Analytics.Companion.instance().report(
            "50016",
            "0007"
        )
    }
}
