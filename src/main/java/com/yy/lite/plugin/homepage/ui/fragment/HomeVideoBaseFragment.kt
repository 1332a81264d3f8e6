/*
 * Abstract base for home video pages that inflates the shared video layout and keeps the current
 * video and a started flag. It also holds capability flags and requires subclasses to supply the
 * container, cover and progress bar views and drawables.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.lite.plugin.homepage.R
import com.yy.yylite.baseapi.data.ISmallVideo

abstract class HomeVideoBaseFragment : HomePageBaseFragment() {
    var video: ISmallVideo? = null
    var videoStarted: Boolean = false

    /**
     * Capability flags default to true, and subclasses override them to disable auto play, pause
     * or looping.
     */
    open val supportsAutoPlay: Boolean = true
    open val supportsPause: Boolean = true
    open val supportsLoop: Boolean = true

    /**
     * Inflating with a null parent means the root view's XML layout parameters are not applied
     * here.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, arg: Bundle?): View? {
        return inflater.inflate(R.layout.hp_layout_home_video_base_fragment, null)
    }

    /**
     * Nullable, so code that uses the container must handle a subclass that has none.
     */
    abstract val videoContainer: FrameLayout?

    abstract val coverView: View?

    abstract val videoProgressDrawable: Drawable?

    abstract val videoProgressHeight: Int
}
