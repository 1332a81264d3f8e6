/*
 * Supplies the fixed resume-video log message as a lazily invoked function.
 */
package com.yy.lite.plugin.homepage.player.ui

import kotlin.jvm.functions.Function0

internal object ResumeVideoLog : Function0<String> {
    override fun invoke(): String = "[ObserverVideoResume] resume the video"
}
