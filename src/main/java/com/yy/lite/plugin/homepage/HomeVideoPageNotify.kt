/*
 * Must run inside a coroutine; cancelling that coroutine during the one-second delay skips the
 * request entirely.
 */
package com.yy.lite.plugin.homepage

import com.yy.lite.plugin.homepage.core.webactivity.IndexFloatController
import kotlinx.coroutines.delay

/** 延迟一秒后再请求悬浮底bar数据 */
internal suspend fun notifyIndexFloatAfterDelay() {
    delay(1000)
    IndexFloatController.requestIndexFloatData()
}
