/*
 * Builds float ObjectAnimators for standard View properties, each named by string, which
 * ObjectAnimator resolves to the matching setter, such as setScaleX for "scaleX". No duration or
 * interpolator is set here, so callers set these themselves, as UpvoteAnimator does with 200 ms.
 */
package com.yy.lite.plugin.homepage.utils

import android.animation.ObjectAnimator
import android.view.View

object ObjectAnimatorFactory {

    /**
     * Returns the singleton itself, so calling through instance and calling the object directly
     * reach the same methods.
     */
    val instance get() = this

    fun createTranslationYAnimator(view: View, start: Float, end: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, "translationY", start, end)

    fun createTranslationXAnimator(view: View, start: Float, end: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, "translationX", start, end)

    fun createRotationAnimator(view: View, start: Float, end: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, "rotation", start, end)

    fun createRotationYAnimator(view: View, start: Float, end: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, "rotationY", start, end)

    fun createScaleXAnimator(view: View, start: Float, end: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, "scaleX", start, end)

    fun createScaleYAnimator(view: View, start: Float, end: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, "scaleY", start, end)

    fun createAlphaAnimator(view: View, start: Float, end: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, "alpha", start, end)

}
