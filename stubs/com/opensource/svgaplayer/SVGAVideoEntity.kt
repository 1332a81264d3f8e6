// Stand-in for SVGAPlayer's parsed animation com.opensource.svgaplayer.SVGAVideoEntity (the library is not served here).
package com.opensource.svgaplayer

/** A parsed animation: its canvas size, frame rate, frame count and (stand-in) fill colour. */
class SVGAVideoEntity(val videoSize: SVGARect, val FPS: Int = 20, val frames: Int = 20, val color: Int = 0xFFFFC107.toInt()) {
    override fun toString(): String = "SVGAVideoEntity(${videoSize.width}x${videoSize.height}, $frames frames @ $FPS fps)"
}

/** A rectangle in the animation's canvas units. */
class SVGARect(val x: Double, val y: Double, val width: Double, val height: Double)
