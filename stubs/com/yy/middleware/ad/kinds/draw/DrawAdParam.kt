// Stand-in for the host ad middleware's draw-ad request parameters com.yy.middleware.ad.kinds.draw.DrawAdParam.
package com.yy.middleware.ad.kinds.draw

/** What a draw-ad request asks for: scene name, ad size (height in dp) and bottom margin. */
class DrawAdParam(
    val scene: String,
    val width: Int,
    val type: Int,
    var adHeight: Int,
    val mute: Boolean,
    val marginTop: Int,
    val marginBottom: Int
) {
    private var requestCount = 1

    /** How many ads one request asks for. */
    fun setRequestCount(n: Int) {
        requestCount = n
    }

    override fun toString(): String = "DrawAdParam(scene=$scene, adHeight=$adHeight, marginBottom=$marginBottom, requestCount=$requestCount)"
}
