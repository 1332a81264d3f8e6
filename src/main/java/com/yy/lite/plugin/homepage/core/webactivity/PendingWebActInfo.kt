/*
 * Record of a web activity waiting to be handled, with query state carried along. Equality and
 * hashing cover all six fields, including the mutable url, isQuerying and lastReqTime. Two
 * instances match only while that state matches too.
 */
package com.yy.lite.plugin.homepage.core.webactivity

class PendingWebActInfo(
    private val activityId: Long,
    var url: String?,
    private val actCountDownTime: Int,
    private val actArriveTime: Long = System.currentTimeMillis(),
    var isQuerying: Boolean = false,
    var lastReqTime: Long = 0
) {
    override fun toString() = "PendingWebActInfo(activityId=$activityId, url=$url, actCountDownTime=$actCountDownTime, lastReqTime=$lastReqTime)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingWebActInfo) return false
        return activityId == other.activityId
            && url == other.url
            && actCountDownTime == other.actCountDownTime
            && actArriveTime == other.actArriveTime
            && isQuerying == other.isQuerying
            && lastReqTime == other.lastReqTime
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding the next field; isQuerying adds 1 or 0.
        return (((((activityId.hashCode() * 31 + url.hashCode()) * 31
                + actCountDownTime) * 31 + actArriveTime.hashCode()) * 31 + (if (isQuerying) 1 else 0)) * 31) + lastReqTime.hashCode()
    }
}
