/*
 * Gives an upvote icon a short pulse in which the view scales from 1.0 to 1.1 over 200 ms, then
 * back to 1.0 over another 200 ms, through an AnimatorSet of four scale animators. Rotation is not
 * part of the set. A listener on the scale-up X animator starts a view RotateAnimation from 0 to
 * 20 degrees when the up phase begins, and a second one from 20 back to 0 when that phase ends.
 * The two rotations therefore follow the scale steps, run through the older view animation system
 * and pivot on the view's centre.
 */
package com.yy.lite.plugin.homepage.upvote

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.yy.lite.plugin.homepage.utils.ObjectAnimatorFactory

object UpvoteAnimator {

    /**
     * 播放点赞动画：点赞图标放大0.2秒的同时旋转，然后缩回原大小并转回
     */
    fun playUpvoteAnimation(imageView: ImageView) {
        // 创建属性动画的步骤
        val animatorSet = AnimatorSet()
        val scaleUpX: Animator = createScaleXStep(imageView, 1.0f, 1.1f)
        val scaleUpY = createScaleYStep(imageView, 1.0f, 1.1f)
        // Only scaleUpX drives rotation, so its start and end events fix when the two rotation
        // halves begin: at 0 ms and at about 200 ms.
        scaleUpX.addListener(UpvoteAnimatorListener(imageView))
        val scaleDownX = createScaleXStep(imageView, 1.1f, 1.0f)
        val scaleDownY = createScaleYStep(imageView, 1.1f, 1.0f)
        scaleDownY.addListener(EmptyAnimatorListener())
        animatorSet.playTogether(scaleUpX, scaleUpY)
        // scaleDownX waits for scaleUpX to end, and the next line starts scaleDownY with it, so
        // the whole pulse lasts about 400 ms.
        animatorSet.play(scaleDownX).after(scaleUpX)
        animatorSet.play(scaleDownY).with(scaleDownX)
        animatorSet.start()
    }
    /**
     * Both scale helpers fix each step at 200 ms, which matches the duration of the two rotation
     * halves.
     */
    private fun createScaleXStep(imageView: ImageView, startValue: Float, endValue: Float): ObjectAnimator {
        val animator = ObjectAnimatorFactory.createScaleXAnimator(imageView, startValue, endValue)
        animator.duration = 200
        return animator
    }

    private fun createScaleYStep(imageView: ImageView, startValue: Float, endValue: Float): ObjectAnimator {
        val animator = ObjectAnimatorFactory.createScaleYAnimator(imageView, startValue, endValue)
        animator.duration = 200
        return animator
    }

    /**
     * Splits one tilt into two RotateAnimations around the scale-up animator's lifecycle; cancel
     * and repeat do nothing.
     */
    class UpvoteAnimatorListener(private val view: ImageView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            UpvoteAnimator.rotateViewStart(view, 0.0f, 20.0f)//first step of rotate
        }

        override fun onAnimationEnd(animation: Animator?) {
            UpvoteAnimator.rotateViewEnd(view, 20.0f, 0.0f)//second step of rotate
        }

        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationRepeat(animation: Animator?) {}
    }

    class EmptyAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) {}
        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {}
    }

    class RotateStartAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    class RotateEndAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {

        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * The pivot values of 0.5 RELATIVE_TO_SELF put the rotation centre at the middle of the view;
     * with a null view the animation is built but attached to nothing.
     */
    private fun rotateViewStart(view: ImageView?, startAngle: Float, endAngle: Float) {
        val rotateStart = RotateAnimation(
            startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateStart.duration = 200
        view?.setAnimation(rotateStart)
        rotateStart.setAnimationListener(RotateStartAnimationListener())
        rotateStart.start()
    }

    /**
     * Mirrors rotateViewStart from 20 back to 0 degrees, which returns the icon to its resting
     * angle as the scale-down begins.
     */
    private fun rotateViewEnd(view: ImageView?, startAngle: Float, endAngle: Float) {
        val rotateEnd = RotateAnimation(
            startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateEnd.duration = 200
        view?.setAnimation(rotateEnd)
        rotateEnd.setAnimationListener(RotateEndAnimationListener())
        rotateEnd.start()
    }

}
