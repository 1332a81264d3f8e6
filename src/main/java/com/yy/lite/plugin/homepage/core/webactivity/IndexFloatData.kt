/*
 * Value holder for one config entry, compared and hashed by all three fields so equal entries
 * collapse alike.
 */
package com.yy.lite.plugin.homepage.core.webactivity

class IndexFloatData(val bizType: Int?, val skipLink: String?, val extendInfo: Map<String, String>?) {
    override fun toString(): String = "IndexFloatData(bizType=$bizType, skipLink=$skipLink, extendInfo=$extendInfo)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexFloatData) return false
        return bizType == other.bizType
                && skipLink == other.skipLink
                && extendInfo == other.extendInfo
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for null, so fields that are null still hash
        // consistently with equals.
        return (bizType.hashCode() * 31 + skipLink.hashCode()) * 31 + extendInfo.hashCode()
    }
}
