// Stand-in for the host ad middleware's ad slot enum com.yy.middleware.ad.adconfig.AdPosition.
package com.yy.middleware.ad.adconfig

enum class AdPosition(val value: Int) {
    Unknown(-1),
    DrawContentAd_600(600),
    DrawContentAd_601(601);

    companion object {
        /** The slot with this id, or Unknown. */
        @JvmStatic
        fun fromValue(v: Int): AdPosition = values().firstOrNull { it.value == v } ?: Unknown
    }
}
