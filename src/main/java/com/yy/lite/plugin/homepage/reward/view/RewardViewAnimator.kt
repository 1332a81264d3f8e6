/*
 * Drives three view effects: an endless pulsing scale-and-fade on a star view, a one-shot
 * entrance-then-shake sequence on a reward card, and playing an SVGA asset in an SVGAImageView.
 * Single animators come from ObjectAnimatorFactory and are combined in AnimatorSet instances. The
 * card sequence reports progress through RewardViewCallback twice: onRewardShow when the entrance
 * ends and onRewardHide when the last shake ends. The SVGA path is asynchronous: parsing finishes
 * in SvgaLoadCallback, which then sets the drawable and starts playback.
 */
package com.yy.lite.plugin.homepage.reward.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.reward.callback.RewardViewCallback
import com.yy.lite.plugin.homepage.utils.ObjectAnimatorFactory

/**
 * 星星+卡片相关动画实现
 */
object RewardViewAnimator {

    // ==========================================
    // 1. 星星脉动渐隐呼吸动画
    // ==========================================

    fun playPulse(view: View) {
        val factory = ObjectAnimatorFactory.instance

        val scaleX = factory.createScaleXAnimator(view, 0.6f, 2.4f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val scaleY = factory.createScaleYAnimator(view, 0.6f, 2.4f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        // The same fade with alpha running from 1 down to 0 makes the star vanish as it grows from
        // 0.6x to 2.4x.
        val fade = factory.createAlphaAnimator(view, 1f, 0f).apply {
            repeatCount = ObjectAnimator.INFINITE
            // With factor 3 the alpha follows the fraction to the sixth power, so halfway through
            // a cycle alpha is still about 1 - 0.5^6 ≈ 0.98 and nearly all the fading happens at
            // the end.
            interpolator = AccelerateInterpolator(3f)
        }

        AnimatorSet().apply {
            playTogether(scaleX, scaleY, fade)
            // The set's duration overrides each child's, so every pulse cycle lasts 2000 ms; with
            // INFINITE children the set never ends, so it is cancelled when the view leaves the window.
            duration = 2000
            start()
            // onViewAttachedToWindow is empty, so reattaching the view does not restart the pulse;
            // a new playPulse call is needed.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) = cancel()
            })
        }
    }

    // ==========================================
    // 2. 奖励卡片入场 + 震动序列动画
    // ==========================================

    fun playRewardSequence(view: View, callback: RewardViewCallback) {
        val set = AnimatorSet()
        val scaleXIn = createScaleInAnimator(view)
        val scaleYInWithEnd = createScaleInWithEnd(view, callback)
        val rotate = createRotateAnimator(view)
        val alphaIn = createFadeInAnimator(view)

        val shakeRight = createShakeRightAnimator(view)
        val shakeRepeat = createShakeRepeatAnimator(view)
        val shakeReturnWithEnd = createShakeReturnWithEnd(view, callback)

        // Timeline: alpha, scaleX, scaleY and rotate all run from 0 to 2000 ms; shakeRight runs
        // 2000–2040; shakeRepeat runs 2040–2440; shakeReturn runs 2440–2480. So onRewardShow fires
        // at about 2000 ms and onRewardHide at about 2480 ms.
        set.play(alphaIn).with(scaleXIn)
        set.play(scaleXIn).with(scaleYInWithEnd)
        set.play(scaleYInWithEnd).with(rotate)
        set.play(shakeRight).after(rotate)
        set.play(shakeRepeat).after(shakeRight)
        set.play(shakeReturnWithEnd).after(shakeRepeat)

        set.start()
    }

    private fun createScaleInAnimator(view: View): ObjectAnimator {
        return ObjectAnimatorFactory.instance.createScaleXAnimator(view, 0.2f, 1.0f).apply { duration = 2000 }
    }

    private fun createScaleInWithEnd(view: View, callback: RewardViewCallback): ObjectAnimator {
        // Only the scaleY animator carries the show listener, so onRewardShow fires once when the
        // entrance ends, not once per property.
        return ObjectAnimatorFactory.instance.createScaleYAnimator(view, 0.2f, 1.0f).apply {
            duration = 2000
            addListener(FadeEndListener(callback))
        }
    }

    private fun createRotateAnimator(view: View): ObjectAnimator {
        // 720 degrees is two full turns, so the card ends facing front again.
        return ObjectAnimatorFactory.instance.createRotationYAnimator(view, 0f, 720f).apply { duration = 2000 }
    }

    private fun createShakeRightAnimator(view: View): ObjectAnimator {
        return ObjectAnimatorFactory.instance.createRotationYAnimator(view, 0f, 10f).apply { duration = 40 }
    }

    private fun createShakeRepeatAnimator(view: View): ObjectAnimator {
        // repeatCount 4 gives five plays of 80 ms each, 400 ms in total. With REVERSE the odd
        // plays go 10→-10, so the fifth ends at -10, the exact start value of the return shake.
        return ObjectAnimatorFactory.instance.createRotationYAnimator(view, 10f, -10f).apply {
            repeatCount = 4
            repeatMode = ObjectAnimator.REVERSE
            duration = 80
        }
    }

    private fun createShakeReturnWithEnd(view: View, callback: RewardViewCallback): ObjectAnimator {
        // This returns the card from -10 to 0, so it ends unrotated.
        return ObjectAnimatorFactory.instance.createRotationYAnimator(view, -10f, 0f).apply {
            duration = 40
            addListener(ShakeEndListener(callback))
        }
    }

    private fun createFadeInAnimator(view: View): ObjectAnimator {
        return ObjectAnimatorFactory.instance.createAlphaAnimator(view, 0f, 1f).apply { duration = 2000 }
    }

    // ==========================================
    // 3. SVGA 星星动画
    // ==========================================
    fun playStarSvga(context: Context, view: SVGAImageView) {
        val loader = SVGAParser(context)
        // The file is looked up by asset name. The result comes back later through the callback,
        // not from this call.
        loader.parse("ad_box_star.svga", SvgaLoadCallback(view))
    }

    // ==========================================
    // 内部工具类
    // ==========================================
    class FadeEndListener internal constructor(private val callback: RewardViewCallback?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            // A null callback makes the listener a no-op.
            callback?.onRewardShow()
        }
    }

    class ShakeEndListener internal constructor(private val callback: RewardViewCallback?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            callback?.onRewardHide()
        }
    }

    /**
     * The view is nullable, so a null view lets parsing finish without drawing anything.
     */
    class SvgaLoadCallback internal constructor(private val view: SVGAImageView?) : SVGAParser.ParseCompletion {
        override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
            KLog.i("CommonRewardDialog") { "startAnim onComplete-->" }
            val drawable = SVGADrawable(svgaVideoEntity)
            view?.setImageDrawable(drawable)
            view?.startAnimation()
        }

        override fun onError() {
            // On failure the error is only logged; the view keeps whatever drawable it already had
            // and no callback is notified.
            KLog.i("CommonRewardDialog") { "startAnim onError-->" }
        }
    }
}
