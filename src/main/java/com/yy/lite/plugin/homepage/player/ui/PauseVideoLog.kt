/*
 * Supplies the fixed pause-video log message as a lazily invoked function.
 */
package com.yy.lite.plugin.homepage.player.ui

import kotlin.jvm.functions.Function0

internal object PauseVideoLog : Function0<String> {
    override fun invoke(): String = "[ObserverVideoResume] pause the video"
}
