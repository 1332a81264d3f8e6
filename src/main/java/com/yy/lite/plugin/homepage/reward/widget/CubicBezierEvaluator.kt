/*
 * A TypeEvaluator that turns an animation fraction into a point on a cubic Bezier curve. The
 * animator supplies the start and end points; the two control points are fixed at construction.
 */
package com.yy.lite.plugin.homepage.reward.widget

import android.animation.TypeEvaluator
import android.graphics.Point

/**
 * 三阶贝塞尔曲线
 */
class CubicBezierEvaluator(private var controlPoint1: Point, private var controlPoint2: Point) : TypeEvaluator<Point> {

    override fun evaluate(fraction: Float, startValue: Point, endValue: Point): Point {
        return cubicBezier(fraction, startValue, endValue)
    }

    /**
     * 三阶Bezier曲线计算
     */
    fun cubicBezier(fraction: Float, startValue: Point, endValue: Point): Point {

        // The Bernstein weights (1−t)^3, 3t(1−t)^2, 3t^2(1−t) and t^3 sum to 1. At t = 0.5 they
        // are 0.125, 0.375, 0.375 and 0.125. With x values 0, 15, 139 and 124, that gives 73.25.
        val x = ((1 - fraction) * (1 - fraction) * (1 - fraction) * startValue.x + 3 * fraction * (1 - fraction) * (1 - fraction) * controlPoint1.x
                + 3 * fraction * fraction * (1 - fraction) * controlPoint2.x + fraction * fraction * fraction * endValue.x)

        val y = ((1 - fraction) * (1 - fraction) * (1 - fraction) * startValue.y + 3 * fraction * (1 - fraction) * (1 - fraction) * controlPoint1.y
                + 3 * fraction * fraction * (1 - fraction) * controlPoint2.y + fraction * fraction * fraction * endValue.y)

        // toInt truncates, so 73.25 becomes 73.
        return Point(x.toInt(), y.toInt())

    }
}
