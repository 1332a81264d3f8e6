/*
 * Plays a one-shot lucky-bag animation on a view: the view slides down while it shrinks, then
 * fades out. Four object animators are built through ObjectAnimatorFactory and run in one
 * AnimatorSet. The optional listener is attached only to the fade, so its callbacks follow the
 * fade rather than the whole set.
 */
package com.yy.lite.plugin.homepage.reward.luckybag

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.yy.base.utils.ResolutionUtils
import com.yy.lite.plugin.homepage.utils.ObjectAnimatorFactory

object LuckyBagAnimator {
    private var duration = 500L
    fun playLuckyBagAnim(view: View, listener: Animator.AnimatorListener?) {
        val animatorSet = AnimatorSet()
        val slideIn = createSlideInAnim(view)
        val scaleXDown = createScaleXDownAnim(view)
        val scaleYDown = createScaleYDownAnim(view)
        val disappear = createFadeOutAnim(view)
        if (listener != null) {
            disappear.addListener(listener)
        }
        // Scale X, scale Y and slide all start together at 0 ms. The fade starts when the slide
        // ends at 500 ms and finishes at 1000 ms.
        animatorSet.play(scaleYDown).with(scaleXDown)
        animatorSet.play(slideIn).with(scaleYDown)
        animatorSet.play(disappear).after(slideIn)
        animatorSet.start()
    }


    private fun createSlideInAnim(view: View): ObjectAnimator {
        // Moves the view from 0 to 27 dp down, converted to pixels. Its 500 ms is fixed here
        // rather than read from duration.
        val animator = ObjectAnimatorFactory.instance.createTranslationYAnimator(view, 0f, ResolutionUtils.dip2Px(27f).toFloat())
        animator.duration = 500
        return animator
    }

    private fun createFadeOutAnim(view: View): ObjectAnimator {
        val animator = ObjectAnimatorFactory.instance.createAlphaAnimator(view, 1f, 0f)
        animator.duration = this.duration
        return animator
    }

    private fun createScaleXDownAnim(view: View): ObjectAnimator {
        val animator = ObjectAnimatorFactory.instance.createScaleXAnimator(view, 1f, 0.7f)
        animator.duration = this.duration
        return animator
    }

    private fun createScaleYDownAnim(view: View): ObjectAnimator {
        val animator = ObjectAnimatorFactory.instance.createScaleYAnimator(view, 1f, 0.7f)
        animator.duration = this.duration
        return animator
    }

}
