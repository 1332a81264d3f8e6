/*
 * Hands out sequential ids from 55000 upward, and reads a Uri's tabId and forceJump query
 * parameters as integers.
 */
package com.yy.lite.plugin.homepage

import android.net.Uri

private var idCounter = 55000

fun nextId() = allocateId()

private fun allocateId() = idCounter++

fun Uri.getTabId(): Int? {
    return HomePageUriHandler.runSafely {
        getQueryParameter("tabId")?.toInt()
    }
}

fun Uri.isForceJump(): Boolean {
    return HomePageUriHandler.runSafely {
        // True only when forceJump parses to exactly 1; a null result from runSafely becomes
        // false.
        getQueryParameter("forceJump")?.toInt() == 1
    } ?: false
}
