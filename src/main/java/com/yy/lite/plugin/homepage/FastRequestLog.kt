/*
 * Lazy log message; IntervalGuard.isFastRequest() runs on each invoke, not at construction.
 */
package com.yy.lite.plugin.homepage

import com.yy.lite.plugin.homepage.utils.IntervalGuard

object FastRequestLog : () -> String {
    override fun invoke(): String {
        return "checkGetTaskReward isFastRequest : ${IntervalGuard.isFastRequest()}"
    }
}
