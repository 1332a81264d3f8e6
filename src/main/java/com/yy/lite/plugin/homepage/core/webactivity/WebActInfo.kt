/*
 * Immutable description of a web activity, made of its id, url and countdown, with value equality
 * over all three fields.
 */
package com.yy.lite.plugin.homepage.core.webactivity

class WebActInfo(val activityId: Long, val url: String?, private val actCountDownTime: Int) {
    override fun toString(): String = "WebActInfo(activityId=$activityId, url=$url, actCountDownTime=$actCountDownTime)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebActInfo) return false
        return activityId == other.activityId && url == other.url
                && actCountDownTime == other.actCountDownTime
    }

    override fun hashCode(): Int {
        // A null url hashes to 0, and the countdown is added as its raw int value.
        return (activityId.hashCode() * 31 + url.hashCode()) * 31 + actCountDownTime
    }
}
