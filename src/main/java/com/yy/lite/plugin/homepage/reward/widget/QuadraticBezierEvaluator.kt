/*
 * A TypeEvaluator that turns an animation fraction into a point on a quadratic Bezier curve, using
 * the single control point given at construction.
 */
package com.yy.lite.plugin.homepage.reward.widget

import android.animation.TypeEvaluator
import android.graphics.Point

open class QuadraticBezierEvaluator(private var controlPoint: Point): TypeEvaluator<Point> {

    override fun evaluate(fraction: Float, startValue: Point, endValue: Point): Point {
        return quadraticBezier(fraction, startValue, endValue)
    }

    /**
     * 二次贝塞尔曲线
     */
    fun quadraticBezier(fraction: Float, startValue: Point, endValue: Point):Point {
        // The weights (1−t)^2, 2t(1−t) and t^2 sum to 1. At t = 0.5, with x values 0, 62 and 124,
        // this gives 0 + 31 + 31 = 62.
        val x = (1 - fraction) * (1 - fraction) * startValue.x + 2 * fraction * (1 - fraction) * controlPoint.x + fraction * fraction * endValue.x
        val y = (1 - fraction) * (1 - fraction) * startValue.y + 2 * fraction * (1 - fraction) * controlPoint.y + fraction * fraction * endValue.y
        return Point(x.toInt(), y.toInt())
    }

}
