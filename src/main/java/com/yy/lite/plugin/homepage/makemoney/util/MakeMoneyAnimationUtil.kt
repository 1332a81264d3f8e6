/*
 * Runs attention animations on a view: an endless pulse to 1.2x scale, and a short rotation shake
 * that a main-thread coroutine repeats every three seconds. startRotate plays one shake at once,
 * and the loop then replaces it on each tick. The object holds one stored job, and each
 * startRotate or onDestroy cancels it, so one loop is active at a time. Each shake puts rotation
 * back to zero when it ends.
 */
package com.yy.lite.plugin.homepage.makemoney.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.lite.plugin.homepage.utils.ObjectAnimatorFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

object MakeMoneyAnimationUtil {

    private var currentJob: Job? = null

    private val mLifecycleScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * Both axes repeat forever, so the set never ends by itself and the caller must cancel the
     * returned set.
     */
    fun pulseScale(view: View): AnimatorSet? {
        val animatorSet = AnimatorSet()
        val scaleX =
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
            }
        val scaleY =
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
            }
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 1000
        animatorSet.start()
        return animatorSet
    }

    /**
     * One pass plus 20 repeats of 80 ms each is about 1.7 s, so each shake finishes before the
     * next 3-second tick.
     */
    private fun shake(iconView: View): ObjectAnimator {
        return ObjectAnimatorFactory.instance
            .createRotationAnimator(iconView, 10f, -10f).apply {
                repeatCount = 20 //抖动不超过3秒
                repeatMode = ObjectAnimator.REVERSE
                duration = 80
                addListener(RotationResetListener(iconView))
                start()
            }
    }

    fun startRotate(view: View): ObjectAnimator? {
        KLog.i("MakeMoneyAnimationUtil") { "[startRotateAnim]" }
        // The returned animator is only this first shake, so cancelling it does not stop the loop.
        var lastObjectAnimator = shake(view)
        currentJob?.cancel()
        currentJob = mLifecycleScope?.launch(CoroutinesTask.UI) {
            while (true) {
                ensureActive()
                delay(3 * 1000)
                ensureActive()
                // Cancelling fires onAnimationEnd, which sets rotation back to zero before the
                // next shake starts.
                lastObjectAnimator.cancel()
                lastObjectAnimator = shake(view)
            }
        }
        return lastObjectAnimator
    }

    fun onDestroy() {
        KLog.i("MakeMoneyAnimationUtil") { "[onDestroy]" }
        // This stops only the loop, so a shake already running plays out.
        currentJob?.cancel()
    }

    class RotationResetListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            view.rotation = 0f
        }
    }
}
