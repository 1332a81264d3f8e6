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

/**
 * Shows the coin icon pinned to the top-right corner and plays its fly-out, bounce and return
 * animation, with a star flashing beside it.
 */
class MakeMoneyEntryAnimView : ConstraintLayout {

    /**
     * Property initializers run before this body, so the fallback sizes below are replaced by the
     * dimension resources before addIcons uses them.
     */
    constructor(context: Context) : super(context) {
        iconSize = context.resources.getDimension(R.dimen.hp_top_entrance_icon_size).toInt()
        // These private fields only feed the fly offsets below; assigning them does not call
        // setPadding.
        paddingTop =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_top).toInt()
        paddingLeft =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_left).toInt()
        // Fly distances are icon size plus padding; with iconSize 20, paddingLeft 6 and paddingTop
        // 2 this gives 26 and 22, matching the fallbacks.
        flyOffsetX = iconSize + paddingLeft
        flyOffsetY = iconSize + paddingTop
        addIcons(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        iconSize = context.resources.getDimension(R.dimen.hp_top_entrance_icon_size).toInt()
        paddingTop =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_top).toInt()
        paddingLeft =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_left).toInt()
        flyOffsetX = iconSize + paddingLeft
        flyOffsetY = iconSize + paddingTop
        addIcons(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr) {
        iconSize = context.resources.getDimension(R.dimen.hp_top_entrance_icon_size).toInt()
        paddingTop =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_top).toInt()
        paddingLeft =
            context.resources.getDimension(R.dimen.hp_top_entrance_padding_left).toInt()
        flyOffsetX = iconSize + paddingLeft
        flyOffsetY = iconSize + paddingTop
        addIcons(context)
    }

    private var iconSize: Int = DensityUtil.dp2px(20.0f)
    private var paddingTop: Int = DensityUtil.dp2px(2.0f)
    private var paddingLeft: Int = DensityUtil.dp2px(6.0f)
    private var flyOffsetX: Int = DensityUtil.dp2px(26.0f)
    private var flyOffsetY: Int = DensityUtil.dp2px(22.0f)

    private lateinit var imgGoldIcon: ImageView
    private lateinit var imgStarIcon: ImageView
    private var scaleFactor = 1.5f
    private val coinDuration = 400L
    private val stepDuration = 300L
    private val starDuration = 400L
    private val startDelay = 200L
    private var starSize = DensityUtil.dp2px(10.0f)

    /**
     * Both icons are anchored to the parent's top-right corner; the star starts INVISIBLE and is
     * shown only by updateStarIcon.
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
        imgStarIcon.visibility = View.INVISIBLE
        addView(imgStarIcon, starParams)
    }

    /**
     * Total run is about 2.4 s: 400 ms out, a 200 ms delay, four 300 ms bounce halves, a 200 ms
     * delay and 400 ms back.
     */
    fun startCoinAnim(callback: () -> Unit) {
        KLog.i(TAG) {
            "startMakeMoneyEntryAnim: "
        }
        imgGoldIcon.clearAnimation()
        val coinView = imgGoldIcon
        // Moves left and down while growing to scaleFactor; all four share coinDuration, so one
        // listener marks the end of this phase.
        val iconAnimator00 =
            ObjectAnimatorFactory.instance.createTranslationXAnimator(
                coinView,
                0.0f,
                -flyOffsetX.toFloat()
            )
        val iconAnimator01 =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                0.0f,
                flyOffsetY.toFloat()
            )
        val iconAnimator02 =
            ObjectAnimatorFactory.instance.createScaleXAnimator(coinView, 1.0f, scaleFactor)
        val iconAnimator03 =
            ObjectAnimatorFactory.instance.createScaleYAnimator(coinView, 1.0f, scaleFactor)

        iconAnimator00.duration = coinDuration
        iconAnimator01.duration = coinDuration
        iconAnimator02.duration = coinDuration
        iconAnimator03.duration = coinDuration

        iconAnimator00.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                KLog.d(TAG) {
                    "onAnimationEnd: step1Anim01"
                }
                updateStarIcon(1)
                MakeMoneyTipManager.recordModeAnimPlayed()
            }
        })

        // Bounce peak: with the default centre pivot, scaling by 1.5 pushes the icon's top
        // iconSize * 0.25 higher, so this Y puts the enlarged top back on the original top edge;
        // iconSize 20 gives 5.
        val middleFlyPoint = iconSize * (scaleFactor - 1) * 0.5f

        val step1Anim01 =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                flyOffsetY.toFloat(),
                middleFlyPoint
            )
        step1Anim01.duration = stepDuration
        // Holds the coin at its landed spot while the first star flashes, before the first bounce.
        step1Anim01.startDelay = startDelay
        step1Anim01.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                updateStarIcon(2)
            }
        })

        val step1Anim02 =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                middleFlyPoint,
                flyOffsetY.toFloat()
            )
        step1Anim02.duration = stepDuration
        step1Anim02.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                updateStarIcon(3)
            }
        })

        val step2Anim01 =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                flyOffsetY.toFloat(),
                middleFlyPoint
            )
        step2Anim01.duration = stepDuration
        step2Anim01.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                updateStarIcon(4)
            }
        })

        val step2Anim02 =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                middleFlyPoint,
                flyOffsetY.toFloat()
            )
        step2Anim02.duration = stepDuration

        val iconAnimator10 =
            ObjectAnimatorFactory.instance.createTranslationXAnimator(
                coinView,
                -flyOffsetX.toFloat(),
                0.0f
            )
        val iconAnimator11 =
            ObjectAnimatorFactory.instance.createTranslationYAnimator(
                coinView,
                flyOffsetY.toFloat(),
                0.0f
            )
        val iconAnimator12 =
            ObjectAnimatorFactory.instance.createScaleXAnimator(coinView, scaleFactor, 1.0f)
        val iconAnimator13 =
            ObjectAnimatorFactory.instance.createScaleYAnimator(coinView, scaleFactor, 1.0f)

        iconAnimator10.duration = coinDuration
        iconAnimator11.duration = coinDuration
        iconAnimator12.duration = coinDuration
        iconAnimator13.duration = coinDuration

        iconAnimator10.startDelay = startDelay
        iconAnimator11.startDelay = startDelay
        iconAnimator12.startDelay = startDelay
        iconAnimator13.startDelay = startDelay

        // The four return animators share duration and delay, so this one's end marks the whole
        // sequence's end. Android also reports onAnimationEnd after a cancel once started.
        iconAnimator13.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                KLog.i(TAG) {
                    "startMakeMoneyEntryAnim: anim finished"
                }
                // The callback runs before the coin is set GONE.
                callback.invoke()
                imgGoldIcon.visibility = GONE
            }
        })

        // Order is fly-out, up, down, up, down, return; each after() waits for the previous
        // animator, then applies that animator's own startDelay.
        val animatorSet = AnimatorSet()
        animatorSet.play(iconAnimator00).with(iconAnimator01).with(iconAnimator02)
            .with(iconAnimator03)
        animatorSet.play(step1Anim01).after(iconAnimator00)
        animatorSet.play(step1Anim02).after(step1Anim01)
        animatorSet.play(step2Anim01).after(step1Anim02)
        animatorSet.play(step2Anim02).after(step2Anim01)
        animatorSet.play(iconAnimator10).with(iconAnimator11).with(iconAnimator12)
            .with(iconAnimator13).after(step2Anim02)
        animatorSet.start()
    }

    // Places the star beside the coin for the given bounce step and plays it; other steps hide it.
    private fun updateStarIcon(step: Int) {
        // Step 4, the second bounce peak, and any other value reach the else branch and hide the
        // star.
        imgStarIcon.visibility = View.VISIBLE
        imgStarIcon.clearAnimation()
        // Margins count from the parent's top-right corner, matching the constraints set in
        // addIcons.
        val layoutParam = imgStarIcon.layoutParams as? LayoutParams
        layoutParam?.let {
            when (step) {
                1 -> {
                    // Star sits beside the enlarged coin: with iconSize 20, scaleFactor 1.5,
                    // starSize 10 and flyOffsetX 26, rightMargin is 26 + 15 + 5 = 46 and topMargin
                    // is 22 - (15 - 5) = 12.
                    layoutParam.rightMargin =
                        flyOffsetX + (iconSize * scaleFactor * 0.5 + starSize * 0.5).toInt()
                    layoutParam.topMargin =
                        flyOffsetY - (iconSize * scaleFactor * 0.5 - starSize * 0.5).toInt()
                    // Reassigning layoutParams requests a new layout so the margins take effect.
                    imgStarIcon.layoutParams = layoutParam
                    fadeInOutView(imgStarIcon, step)
                }

                2 -> {
                    layoutParam.rightMargin =
                        flyOffsetX + (iconSize * scaleFactor * 0.5 + starSize * 0.5).toInt()
                    // At the bounce peak the star drops below: 22 + 15 + 5 = 42 with the same
                    // numbers.
                    layoutParam.topMargin =
                        flyOffsetY + (iconSize * scaleFactor * 0.5 + starSize * 0.5).toInt()
                    imgStarIcon.layoutParams = layoutParam
                    fadeInOutView(imgStarIcon, step)
                }

                3 -> {
                    // On landing the star moves to half an icon from the right edge (10 for
                    // iconSize 20), at flyOffsetY.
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
     * Pops the view from scale 0 to 1 and back, 100 ms each (starDuration / 4), then hides the
     * star.
     */
    private fun fadeInOutView(view: View, step: Int) {
        val iconAnimator00 = ObjectAnimatorFactory.instance.createScaleXAnimator(view, 0.0f, 1.0f)
        val iconAnimator01 = ObjectAnimatorFactory.instance.createScaleYAnimator(view, 0.0f, 1.0f)
        val iconAnimator02 = ObjectAnimatorFactory.instance.createScaleXAnimator(view, 1.0f, 0.0f)
        val iconAnimator03 = ObjectAnimatorFactory.instance.createScaleYAnimator(view, 1.0f, 0.0f)

        iconAnimator00.duration = starDuration / 4
        iconAnimator01.duration = starDuration / 4
        iconAnimator02.duration = starDuration / 4
        iconAnimator03.duration = starDuration / 4

        iconAnimator02.addListener(object : AnimListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                imgStarIcon.visibility = GONE
            }
        })

        val animatorSet = AnimatorSet()
        animatorSet.play(iconAnimator00).with(iconAnimator01)
        animatorSet.play(iconAnimator02).with(iconAnimator03).after(iconAnimator00)
        animatorSet.start()
    }

    /**
     * No-op base, so the listeners above override only onAnimationEnd.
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
