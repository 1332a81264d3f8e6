// Stand-in for SVGAPlayer's playback callback com.opensource.svgaplayer.SVGACallback (the library is not served here).
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()

    /** The last loop has ended. */
    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}
