/*
 * Builds a speech-bubble tip as a vertical stack. The stack holds an up arrow, a horizontal bubble
 * row with the text and a 25dp circular avatar, and a down arrow. Most setters return the view so
 * calls can be chained. Setters change the shared LayoutParams objects and reassign them to
 * trigger a new layout. The bubble and both arrows share one color through their GradientDrawable
 * backgrounds, which are reached by casting the structure of the drawable resources.
 */
package com.yy.lite.plugin.homepage.makemoney.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.yy.base.image.CircleImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.utils.ResolutionUtils
import com.yy.lite.plugin.homepage.R

/**
 * <p> 带箭头的气泡提示框
 */
class TipView : LinearLayout {

    private val textView = TextView(context)
    private val upArrow = ImageView(context)
    private val downArrow = ImageView(context)
    private val textContainer = YYLinearLayout(context)
    private val avatarView = CircleImageView(context)

    private val upParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    private val containerParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    private val downParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    private val textParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    private val avatarParams = LayoutParams(ResolutionUtils.dip2Px(25f), ResolutionUtils.dip2Px(25f))

    /**
     * Null until the constructor calls setDirection, so that first call is never skipped by the
     * equality check.
     */
    private var currentDirection : Direction?= null

    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        upArrow.setBackgroundResource(R.drawable.hp_bg_triangle_up)
        downArrow.setBackgroundResource(R.drawable.hp_bg_triangle_down)
        addView(upArrow, upParams)
        addView(textContainer, containerParams)
        addView(downArrow, downParams)

        textContainer.orientation = HORIZONTAL
        textContainer.addView(textView, textParams)
        avatarParams.leftMargin = ResolutionUtils.dip2Px(5f)
        textContainer.addView(avatarView, avatarParams)

        // Size is set before alignment. Both write into upParams and downParams, and
        // setArrowAlignment then reassigns them, so each arrow ends up with the 10dp size and the
        // 10dp left margin together.
        setArrowSize(ResolutionUtils.dip2Px(10f), ResolutionUtils.dip2Px(10f))
        setDirection(Direction.DOWN)
        setArrowAlignment(ResolutionUtils.dip2Px(10f), true)
        setTextColor(Color.WHITE)
        // This first setBubbleColor call installs the bubble background through getBubbleBg,
        // replacing any textContainer background that is not a GradientDrawable.
        setBubbleColor(Color.BLACK)
    }

    fun setDirection(direction: Direction): TipView {
        if(direction != currentDirection) {
            // Only UP shows the up arrow and every other value shows the down arrow, so exactly
            // one arrow is visible at a time.
            when (direction) {
                Direction.UP -> {
                    upArrow.visibility = View.VISIBLE
                    downArrow.visibility = View.GONE
                }
                else -> {
                    upArrow.visibility = View.GONE
                    downArrow.visibility = View.VISIBLE
                }
            }
            currentDirection = direction
        }
        return this
    }

    fun setText(text: String): TipView {
        textView.text = text
        return this
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     * TextView.setCompoundDrawables draws with each drawable's existing bounds, so callers must
     * set bounds first. The padding of 10 is in raw pixels, not dp.
     */
    fun setCompoundDrawables(left: Drawable?, right: Drawable?){
        textView.compoundDrawablePadding = 10
        textView.setCompoundDrawables(left, null, right, null)
    }

    fun hideAvatar(): TipView {
        avatarView.visibility = View.GONE
        return this
    }

    /**
     * The margin offsets both arrows from the chosen edge, and each branch writes only the margin
     * on its own side.
     */
    fun setArrowAlignment(marginInPixel: Int, isAlignLeft: Boolean): TipView {
        if (isAlignLeft) {
            upParams.gravity = Gravity.LEFT
            upParams.leftMargin = marginInPixel
            upArrow.layoutParams = upParams
            downParams.gravity = Gravity.LEFT
            downParams.leftMargin = marginInPixel
            downArrow.layoutParams = downParams
        } else {
            upParams.gravity = Gravity.RIGHT
            upParams.rightMargin = marginInPixel
            upArrow.layoutParams = upParams
            downParams.gravity = Gravity.RIGHT
            downParams.rightMargin = marginInPixel
            downArrow.layoutParams = downParams
        }
        return this
    }

    fun setCornerRadius(radius: Float): TipView {
        getBubbleBg().cornerRadius = radius
        return this
    }

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int): TipView {
        textContainer.setPadding(left, top, right, bottom)
        return this
    }

    fun setTextColor(color: Int): TipView {
        textView.setTextColor(color)
        return this
    }

    /**
     * TextView.textSize treats the value as sp.
     */
    fun setTextSize(sp: Float): TipView {
        textView.textSize = sp
        return this
    }

    fun setBubbleColor(color: Int): TipView {
        getBubbleBg().setColor(color)

        getArrowBg(upArrow).setColor(color)
        getArrowBg(downArrow).setColor(color)
        return this
    }

    fun setArrowSize(widthInPixel: Int, heightInPixel: Int): TipView {
        upParams.width = widthInPixel
        upParams.height = heightInPixel
        upArrow.layoutParams = upParams
        downParams.width = widthInPixel
        downParams.height = heightInPixel
        downArrow.layoutParams = downParams
        return this
    }

    /**
     * Reuses the container background when it is already a GradientDrawable. Otherwise it loads
     * hp_bg_bubble_tip, installs it and returns it, so later calls return that same instance. A
     * resource that is not a GradientDrawable fails with ClassCastException.
     */
    private fun getBubbleBg(): GradientDrawable {
        return if (null != textContainer.background && textContainer.background is GradientDrawable) {
            textContainer.background as GradientDrawable
        } else {
            val bg = context.resources.getDrawable(R.drawable.hp_bg_bubble_tip) as GradientDrawable
            textContainer.setBackgroundDrawable(bg)
            bg
        }
    }

    /**
     * Expects the arrow background to be a LayerDrawable whose first layer is a RotateDrawable
     * wrapping a GradientDrawable. Any other structure throws ClassCastException.
     */
    private fun getArrowBg(view: ImageView): GradientDrawable {
        return ((view.background as LayerDrawable).getDrawable(0) as RotateDrawable).drawable as GradientDrawable
    }

    enum class Direction {
        UP, DOWN
    }
}
