/*
 * Draws a burst of light rays from the centre of this RelativeLayout. startLightRays adds nine
 * image views of random size and opacity, gives each a random angle inside its own 40-degree
 * sector and rotates it there. It then loops an animation that moves each ray from the centre to a
 * point half a screen height away along that angle while fading it out. Each ray's AnimatorSet is
 * stored in raySets so onDetachedFromWindow can cancel them all.
 */
package com.yy.lite.plugin.homepage.reward.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.yy.base.utils.ResolutionUtils
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.utils.ObjectAnimatorFactory

import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class LightLayout : RelativeLayout {

    // The rays' endless animations, cancelled when the layout leaves the window.
    private val raySets = mutableListOf<AnimatorSet>()

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(context: Context) {

    }

    fun startLightRays() {
        // 0..8 is inclusive: nine rays whose 40-degree sectors together cover 0 to 360 degrees.
        for(i in 0..8) {
            val ray = ImageView(context)
            ray.setImageResource(R.drawable.ad_light)
            val layoutParam = getLightLayoutParam()
            // Centred, so every translation starts from the middle of the layout.
            layoutParam.addRule(CENTER_IN_PARENT)
            ray.layoutParams = layoutParam
            // This random opacity is also the starting value of the fade in animateRay.
            ray.alpha = getRandomAlpha().toFloat()
            addView(ray)
            setupRay(ray, i)
        }
    }

    private fun setupRay(ray: ImageView, rayIndex: Int) {
        val cornerAngle = randomRayAngle(rayIndex)
        ray.tag = cornerAngle
        // 旋转
        ObjectAnimatorFactory.createRotationAnimator(ray, 0f, cornerAngle).start()
        animateRay(ray, cornerAngle)
    }

    private fun animateRay(ray: ImageView, cornerAngle: Float) {
        // The offset is the end point of the flight; translation runs from 0 to that point on both
        // axes.
        val pos = calcRayOffset(cornerAngle)
        val translationAnimatorX = ObjectAnimatorFactory
            .createTranslationXAnimator(ray, 0f, pos.x.toFloat())
        val translationAnimatorY = ObjectAnimatorFactory
            .createTranslationYAnimator(ray, 0f, pos.y.toFloat())
        // A repeat count of INFINITE repeats forever, so each ray keeps flying out and fading.
        translationAnimatorX.setRepeatCount(ValueAnimator.INFINITE)
        translationAnimatorY.setRepeatCount(ValueAnimator.INFINITE)

        val alphaAnimator = ObjectAnimatorFactory.createAlphaAnimator(ray, ray.alpha, 0f)
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE)
        // A factor of 5 keeps the ray near its start opacity for most of the loop, then drops it
        // to 0 near the end.
        alphaAnimator.interpolator = AccelerateInterpolator(5f)
        AnimatorSet().apply {
            playTogether(translationAnimatorX, translationAnimatorY, alphaAnimator)
            // A duration set on the AnimatorSet applies to all three children, so each loop lasts
            // 2000 ms.
            duration = 2000
        }.also { raySets.add(it) }.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        raySets.forEach { it.cancel() }
        raySets.clear()
    }

    private fun randomRayAngle(rayIndex: Int): Float {
        // Example: rayIndex 4 with a random value of 0.25 gives (4.25) * 40 = 170 degrees, always
        // within 160 to 200 for that ray.
        return (rayIndex + Random.nextFloat()) * 40 // 0～360，每条光线占40度
    }

    /**
     * 0 degrees points up (negative y) and angles turn clockwise; with a half height of 1000 px,
     * 90 gives (1000, 0) and 270 takes the else branch with 360 - 270 = 90, giving (-1000, 0).
     */
    private fun calcRayOffset(angle: Float): Point {
        val halfScreenHeight = ResolutionUtils.getScreenHeight(context) / 2
        val x: Int
        val y: Int
        if (angle < 180) {
            x = (halfScreenHeight * sin(angle / 180 * Math.PI)).toInt()
            y = (-halfScreenHeight * cos(angle / 180 * Math.PI)).toInt()
        } else {
            x = -(halfScreenHeight * sin((360 - angle) / 180 * Math.PI)).toInt()
            y = (-halfScreenHeight * cos((360 - angle) / 180 * Math.PI)).toInt()
        }
        return Point(x, y)
    }

    private fun getLightLayoutParam(): LayoutParams {
        // Example: scale 0.5 gives a 7 by 86.5 dp ray; the scale is at least 0.3 and below 1.0.
        val scale = getRandomHeightScale()
        return LayoutParams(
            ResolutionUtils.dip2Px((14 * scale).toFloat()),
            ResolutionUtils.dip2Px((173 * scale).toFloat())
        )
    }

    private fun getRandomHeightScale(): Double {
        return Random.nextDouble(0.3, 1.0)
    }

    private fun getRandomAlpha(): Double {
        return Random.nextDouble(0.5, 1.0)
    }


}
