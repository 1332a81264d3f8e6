/*
 * Plays a one-shot animation on the entry's coin icon and a small star. The coin flies out while
 * growing, bounces twice, then returns and hides. The star briefly pops up beside the coin at each
 * bounce step. startCoinAnim builds one AnimatorSet of ObjectAnimators, and the end listeners on
 * the key steps call updateStarIcon to move and flash the star. The caller's callback runs once
 * the coin's return has finished.
 */
package com.yy.lite.plugin.homepage.task.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.task.MakeMoneyTipManager
import com.yy.lite.plugin.homepage.utils.ObjectAnimatorFactory
import com.yy.base.logger.KLog

class MakeMoneyEntryAnimView : ConstraintLayout {

    /**
     * Every constructor reads the three dimensions before calling addIcons, because addIcons sizes
     * the coin from iconSize; the property initializers run before this body, so their dp defaults
     * are replaced here.
     */
    constructor(context: Context) : super(context) {
        iconSize = context.resources.getDimension(R.dimen.hp_top_entrance_icon_size).toInt()
        entrancePaddingTop =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_top).toInt()
        entrancePaddingLeft =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_left).toInt()
        // Fly distances are icon size plus padding; with iconSize 20, entrancePaddingLeft 6 and entrancePaddingTop
        // 2 this gives 26 and 22, matching the fallbacks.
        flyOffsetX = iconSize + entrancePaddingLeft
        flyOffsetY = iconSize + entrancePaddingTop
        addIcons(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        iconSize = context.resources.getDimension(R.dimen.hp_top_entrance_icon_size).toInt()
        entrancePaddingTop =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_top).toInt()
        entrancePaddingLeft =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_left).toInt()
        flyOffsetX = iconSize + entrancePaddingLeft
        flyOffsetY = iconSize + entrancePaddingTop
        addIcons(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr) {
        iconSize = context.resources.getDimension(R.dimen.hp_top_entrance_icon_size).toInt()
        entrancePaddingTop =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_top).toInt()
        entrancePaddingLeft =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_left).toInt()
        flyOffsetX = iconSize + entrancePaddingLeft
        flyOffsetY = iconSize + entrancePaddingTop
        addIcons(context)
    }

    /**
     * Defaults in pixels from dp; the constructors overwrite these five with dimension resources,
     * while starSize keeps its dp value.
     */
    private var iconSize: Int = DensityUtil.dp2px(20.0f)
    private var entrancePaddingTop: Int = DensityUtil.dp2px(2.0f)
    private var entrancePaddingLeft: Int = DensityUtil.dp2px(6.0f)
    private var flyOffsetX: Int = DensityUtil.dp2px(26.0f)
    private var flyOffsetY: Int = DensityUtil.dp2px(22.0f)

    /**
     * Both views are assigned only in addIcons, which each constructor calls, so they are set
     * before startCoinAnim can run.
     */
    private lateinit var imgGoldIcon: ImageView
    private lateinit var imgStarIcon: ImageView
    /**
     * Coin scale at the fly-out position; it also sets the bounce peak and the star offsets.
     */
    private var scaleFactor = 1.5f
    private val coinDuration = 400L
    /**
     * Length of each bounce half, up or down.
     */
    private val stepDuration = 300L
    private val starDuration = 400L
    /**
     * Pause before the first bounce and before the return, giving the enlarged coin a brief rest.
     */
    private val startDelay = 200L
    private var starSize = DensityUtil.dp2px(10.0f)

    /**
     * Both icons are pinned to the parent's top-right corner, so every offset below is measured
     * from that corner, and the star is positioned only through its right and top margins.
     */
    private fun addIcons(context: Context) {
        imgGoldIcon = ImageView(context)
        val iconParams = LayoutParams(iconSize, iconSize)
        iconParams.rightToRight = ConstraintSet.PARENT_ID
        iconParams.topToTop = ConstraintSet.PARENT_ID
        imgGoldIcon.setImageResource(R.drawable.hp_make_money_mode_ico)
        addView(imgGoldIcon, iconParams)

        imgStarIcon = ImageView(context)
        val starParams = LayoutParams(starSize, starSize)
        starParams.rightToRight = ConstraintSet.PARENT_ID
        starParams.topToTop = ConstraintSet.PARENT_ID
        imgStarIcon.setImageResource(R.drawable.hp_make_money_mode_star)
        // Kept out of sight but laid out until updateStarIcon first shows it.
        imgStarIcon.visibility = View.INVISIBLE
        addView(imgStarIcon, starParams)
    }

    /**
     * Timeline: 400 ms fly-out, 200 ms pause, four 300 ms bounce halves, 200 ms pause and a 400 ms
     * return, about 2400 ms in all before callback runs.
     */
    fun startCoinAnim(callback: () -> Unit) {
        KLog.i(TAG) {
            "startMakeMoneyEntryAnim: "
        }
        imgGoldIcon.clearAnimation()
        val coinView = imgGoldIcon
        // The fly-out moves the coin left by flyOffsetX and down by flyOffsetY while scaling it 1
        // to 1.5 about its center.
        val flyOutXAnimator =
            ObjectAnimatorFactory.instance.createTranslationXAnimator(
                coinView,
                0.0f,
                -flyOffsetX.toFloat()
            )
        val flyOutYAnimator =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                0.0f,
                flyOffsetY.toFloat()
            )
        val flyOutScaleXAnimator =
            ObjectAnimatorFactory.instance.createScaleXAnimator(coinView, 1.0f, scaleFactor)
        val flyOutScaleYAnimator =
            ObjectAnimatorFactory.instance.createScaleYAnimator(coinView, 1.0f, scaleFactor)

        flyOutXAnimator.duration = coinDuration
        flyOutYAnimator.duration = coinDuration
        flyOutScaleXAnimator.duration = coinDuration
        flyOutScaleYAnimator.duration = coinDuration

        // The listener is on the X animator only; the other three fly-out animators share its
        // duration and start, so they finish together. It then shows star step 1 and records that
        // the animation has played.
        flyOutXAnimator.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                KLog.d(TAG) {
                    "onAnimationEnd: step1Anim01"
                }
                updateStarIcon(1)
                MakeMoneyTipManager.recordModeAnimPlayed()
            }
        })

        // Bounce peak in translationY: with iconSize 20 and scaleFactor 1.5 this is 20 × 0.5 × 0.5
        // = 5, so the coin rises from 22 to 5 and falls back.
        val middleFlyPoint = iconSize * (scaleFactor - 1) * 0.5f

        val bounce1UpAnimator =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                flyOffsetY.toFloat(),
                middleFlyPoint
            )
        bounce1UpAnimator.duration = stepDuration
        bounce1UpAnimator.startDelay = startDelay
        // The end of each bounce half moves the star to its next step; step 4, after the second
        // rise, falls into updateStarIcon's hiding branch.
        bounce1UpAnimator.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                updateStarIcon(2)
            }
        })

        val bounce1DownAnimator =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                middleFlyPoint,
                flyOffsetY.toFloat()
            )
        bounce1DownAnimator.duration = stepDuration
        bounce1DownAnimator.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                updateStarIcon(3)
            }
        })

        val bounce2UpAnimator =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                flyOffsetY.toFloat(),
                middleFlyPoint
            )
        bounce2UpAnimator.duration = stepDuration
        bounce2UpAnimator.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                updateStarIcon(4)
            }
        })

        val bounce2DownAnimator =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                middleFlyPoint,
                flyOffsetY.toFloat()
            )
        bounce2DownAnimator.duration = stepDuration

        // The return animators start from the fly-out end values, so the coin goes back to
        // translation 0 and scale 1.
        val returnXAnimator =
            ObjectAnimatorFactory.instance.createTranslationXAnimator(
                coinView,
                -flyOffsetX.toFloat(),
                0.0f
            )
        val returnYAnimator =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                flyOffsetY.toFloat(),
                0.0f
            )
        val returnScaleXAnimator =
            ObjectAnimatorFactory.instance.createScaleXAnimator(coinView, scaleFactor, 1.0f)
        val returnScaleYAnimator =
            ObjectAnimatorFactory.instance.createScaleYAnimator(coinView, scaleFactor, 1.0f)

        returnXAnimator.duration = coinDuration
        returnYAnimator.duration = coinDuration
        returnScaleXAnimator.duration = coinDuration
        returnScaleYAnimator.duration = coinDuration

        returnXAnimator.startDelay = startDelay
        returnYAnimator.startDelay = startDelay
        returnScaleXAnimator.startDelay = startDelay
        returnScaleYAnimator.startDelay = startDelay

        // Only one return animator carries the finish listener, since all four share their
        // duration and delay. Android also calls onAnimationEnd after a cancel, so callback runs
        // then too.
        returnScaleYAnimator.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                KLog.i(TAG) {
                    "startMakeMoneyEntryAnim: anim finished"
                }
                callback.invoke()
                // The coin stays hidden after the animation; nothing in this class makes it
                // visible again.
                imgGoldIcon.visibility = GONE
            }
        })

        // play(...).with(...) groups animators that start together, and after(...) chains each
        // bounce on the previous one; the return group waits for bounce2Down.
        val animatorSet = AnimatorSet()
        animatorSet.play(flyOutXAnimator).with(flyOutYAnimator).with(flyOutScaleXAnimator)
            .with(flyOutScaleYAnimator)
        animatorSet.play(bounce1UpAnimator).after(flyOutXAnimator)
        animatorSet.play(bounce1DownAnimator).after(bounce1UpAnimator)
        animatorSet.play(bounce2UpAnimator).after(bounce1DownAnimator)
        animatorSet.play(bounce2DownAnimator).after(bounce2UpAnimator)
        animatorSet.play(returnXAnimator).with(returnYAnimator).with(returnScaleXAnimator)
            .with(returnScaleYAnimator).after(bounce2DownAnimator)
        animatorSet.start()
    }

    // Places the star beside the coin for the given bounce step and plays it; other steps hide it.
    private fun updateStarIcon(step: Int) {
        // Made visible before the step check, so the else branch must set it back to GONE.
        imgStarIcon.visibility = View.VISIBLE
        imgStarIcon.clearAnimation()
        // If the star's params are not ConstraintLayout params, nothing is moved or played and the
        // star just stays visible.
        val layoutParam = imgStarIcon.layoutParams as? LayoutParams
        layoutParam?.let {
            when (step) {
                1 -> {
                    // With iconSize 20, starSize 10 and flyOffsetX 26: 26 + (15 + 5) = 46.
                    layoutParam.rightMargin =
                        flyOffsetX + (iconSize * scaleFactor * 0.5 + starSize * 0.5).toInt()
                    // With flyOffsetY 22: 22 − (15 − 5) = 12, which places the star above the
                    // coin's center.
                    layoutParam.topMargin =
                        flyOffsetY - (iconSize * scaleFactor * 0.5 - starSize * 0.5).toInt()
                    imgStarIcon.layoutParams = layoutParam
                    fadeInOutView(imgStarIcon, step)
                }

                2 -> {
                    layoutParam.rightMargin =
                        flyOffsetX + (iconSize * scaleFactor * 0.5 + starSize * 0.5).toInt()
                    // 22 + (15 + 5) = 42, which places the star below the enlarged coin on the
                    // same right margin as step 1.
                    layoutParam.topMargin =
                        flyOffsetY + (iconSize * scaleFactor * 0.5 + starSize * 0.5).toInt()
                    imgStarIcon.layoutParams = layoutParam
                    fadeInOutView(imgStarIcon, step)
                }

                3 -> {
                    // With iconSize 20 this is right margin 10 and top margin 22, the coin's
                    // resting depth after a bounce.
                    layoutParam.rightMargin = (iconSize * 0.5).toInt()
                    layoutParam.topMargin = flyOffsetY
                    imgStarIcon.layoutParams = layoutParam
                    fadeInOutView(imgStarIcon, step)
                }

                else -> {
                    imgStarIcon.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Pops the view in over 100 ms (starDuration / 4) and then out over 100 ms. The whole 200 ms
     * fits within one 300 ms bounce half, so one star flash ends before the next step moves it.
     */
    private fun fadeInOutView(view: View, step: Int) {
        val scaleInXAnimator = ObjectAnimatorFactory.instance.createScaleXAnimator(view, 0.0f, 1.0f)
        val scaleInYAnimator = ObjectAnimatorFactory.instance.createScaleYAnimator(view, 0.0f, 1.0f)
        val scaleOutXAnimator = ObjectAnimatorFactory.instance.createScaleXAnimator(view, 1.0f, 0.0f)
        val scaleOutYAnimator = ObjectAnimatorFactory.instance.createScaleYAnimator(view, 1.0f, 0.0f)

        scaleInXAnimator.duration = starDuration / 4
        scaleInYAnimator.duration = starDuration / 4
        scaleOutXAnimator.duration = starDuration / 4
        scaleOutYAnimator.duration = starDuration / 4

        // The end of the shrink sets the star field to GONE until the next step shows it again.
        scaleOutXAnimator.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                imgStarIcon.visibility = GONE
            }
        })

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleInXAnimator).with(scaleInYAnimator)
        // The shrink starts only after the grow has ended, because it is chained with after on
        // scaleInXAnimator.
        animatorSet.play(scaleOutXAnimator).with(scaleOutYAnimator).after(scaleInXAnimator)
        animatorSet.start()
    }

    /**
     * Empty defaults for all four callbacks, so the anonymous listeners above override only
     * onAnimationEnd.
     */
    abstract class AnimListenerAdapter : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }
    }

    companion object {
        private const val TAG = "MakeMoneyEntryAnimView"
    }
}
