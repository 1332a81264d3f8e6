/*
 * A transparent RelativeLayout that holds eight invisible coin ImageViews and flies them one after
 * another along Bezier curves. At construction each view is tagged with one or two randomly chosen
 * control points. startAnimations opens a ticker on the UI dispatcher and, on each tick, hands the
 * next view to startImageAnimation. That method picks a quadratic or cubic evaluator from the
 * tags, then moves, shrinks and fades the view over 800 ms, from startPoint to endPoint. When the
 * eighth view's move ends, the RewardListener is told and the ticker is cancelled; detaching from
 * the window also cancels the ticker.
 */
package com.yy.lite.plugin.homepage.reward.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.ResolutionUtils
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.reward.callback.RewardListener
import com.yy.lite.plugin.homepage.utils.ObjectAnimatorFactory

import kotlin.random.Random

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker

class BezierLayout : RelativeLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initImageViews()
        initPoints()
    }

    /**
     * The channel created by startAnimations. It is cancelled when the tick index runs past the
     * array, when the last coin finishes, or on detach.
     */
    private var ticker: ReceiveChannel<Unit>? = null
    private var startPoint = Point(0, 0)
    private var endPoint = Point(0, 0)
    private var controlPoint = Point(0, 0)
    private var origin = Point(0, 0)
    /**
     * Every running coin's update listener overwrites this one shared field on each frame.
     */
    private var currentPoint = Point(0, 0)
    /**
     * All eight slots are filled in the constructor, so they are non-null once construction ends.
     */
    private val imageViews = arrayOfNulls<ImageView>(8)
    /**
     * A single LayoutParams instance is shared by all eight views.
     */
    private var imageLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

    /**
     * Returns the array itself, not a copy, so changing a slot changes which view startAnimations
     * launches.
     */
    fun getImageViews() = imageViews

    private fun initImageViews() {
        setBackgroundColor(Color.TRANSPARENT)
        // 添加 8 个 imageView
        for (i in 0 until 8) {
            imageViews[i] = createImageView()
            addView(imageViews[i])
        }
    }

    /**
     * 随机生成 ImageView
     */
    private fun createImageView(): ImageView {
        val imageView = ImageView(context)
        imageView.layoutParams = imageLayoutParams
        imageView.visibility = View.INVISIBLE

        // nextInt(3) yields 0, 1 or 2. For 0 and 1, controlPoint2 stays (0,0), so the coin later
        // takes a quadratic path through a point on the top edge, e.g. (62dp, 0). For 2, it takes
        // a cubic path.
        val rand = Random.nextInt(3)
        var controlPoint1 = Point(0, 0)
        var controlPoint2 = Point(0, 0)

        when (rand) {
            0 -> {
                controlPoint1 = Point(dipToPx(62.0f), 0)
            }
            1 -> {
                controlPoint1 = Point(dipToPx(124.0f), 0)
            }
            else -> {
                controlPoint1 = Point(dipToPx(15.0f), dipToPx(76.0f))
                controlPoint2 = Point(dipToPx(139.0f), dipToPx(60.0f))
            }
        }
        imageView.setImageResource(R.drawable.hp_gold_coin_icon)
        // startImageAnimation reads these tags back, so each view keeps its curve for the life of
        // the layout.
        imageView.setTag(R.id.hp_tag_id_task_bezier_point1, controlPoint1)
        imageView.setTag(R.id.hp_tag_id_task_bezier_point2, controlPoint2)
        return imageView
    }

    /**
     * 初始化起始点和终点
     */
    private fun initPoints() {
        startPoint = Point(0, 0)
        // Every coin shares these pixel endpoints; only the curve between them differs.
        endPoint = Point(dipToPx(124.0f), dipToPx(147.0f))
    }

    fun setControlPoint(controlPoint: Point) {
        this.controlPoint = controlPoint
    }

    /**
     * Stops further ticks, so no new coins are launched. Coin animations that are already running
     * are not cancelled here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (ticker != null && !ticker!!.isClosedForReceive) {
            ticker?.cancel()
        }
    }

    /**
     * 开启动画
     */
    fun startAnimations(taskListener: RewardListener) {
        // The initial delay is 0, so the first tick arrives at once and later ones every 250 ms.
        // Coins therefore start at 0, 250, … 1750 ms, and the eighth ends near 2550 ms.
        ticker = ticker(250L, 0L)
        // GlobalScope is not tied to the view, so only cancelling the ticker ends this loop.
        GlobalScope.launch(CoroutinesTask.UI) {
            ticker?.let {
                // Starts at -1 so the first tick launches slot 0. The ninth tick, at index 8,
                // cancels the ticker and leaves the loop.
                var index = -1
                for (tick in it) {
                    index++
                    if (index >= imageViews.size) {
                        ticker?.cancel()
                        break
                    }
                    startImageAnimation(imageViews[index], taskListener)
                }
            }
        }
    }


    /**
     * A null view, or a view without these Point tags, makes the `as Point` casts throw.
     */
    fun startImageAnimation(imageView: ImageView?, taskListener: RewardListener) {
        val controlPoint1: Point = imageView?.getTag(R.id.hp_tag_id_task_bezier_point1) as Point
        val controlPoint2: Point = imageView?.getTag(R.id.hp_tag_id_task_bezier_point2) as Point

        val bezierEvaluator: TypeEvaluator<Point>
        // The cubic branch always gives controlPoint2 a nonzero x of 139 dp.
        bezierEvaluator = if (controlPoint2.x != 0) {
            CubicBezierEvaluator(controlPoint1, controlPoint2)
        } else {
            QuadraticBezierEvaluator(controlPoint1)
        }

        // 贝塞尔曲线动画
        val moveAnim = ValueAnimator.ofObject(bezierEvaluator, startPoint, endPoint)
        // Sets x and y directly, so the coin's position is the evaluated point relative to this
        // layout.
        moveAnim.addUpdateListener { animation ->
            currentPoint = animation.animatedValue as Point
            imageView?.x = currentPoint.x.toFloat()
            imageView?.y = currentPoint.y.toFloat()
        }

        moveAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Hides every coin when its move ends. Only the coin held in the last slot notifies
            // the listener and cancels the ticker.
            override fun onAnimationEnd(animation: Animator?) {
                imageView?.visibility = View.INVISIBLE
                // 最后一个点走完时，通知监听者
                if (imageView == imageViews.last()) {
                    taskListener?.onBezierAnimationEnd()
                    ticker?.cancel()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                imageView?.visibility = View.INVISIBLE
            }

            // Coins are visible only while they move.
            override fun onAnimationStart(animation: Animator?) {
                imageView?.visibility = View.VISIBLE
            }
        })
        // 线性匀速变化
        moveAnim.interpolator = LinearInterpolator()
        // Matches the 800 ms of the scale and alpha animators, so all four finish together.
        moveAnim.duration = 800

        // 同时播放移动动画和其余三个动画
        val animSet = AnimatorSet()

        animSet.playTogether(moveAnim, createScaleXAnimator(imageView), createScaleYAnimator(imageView), createAlphaAnimator(imageView))
        animSet.start()
    }

    private fun createScaleXAnimator(view: ImageView?): ObjectAnimator {
        // Together with the Y animator in createScaleYAnimator, the coin shrinks evenly to 30% of
        // its size.
        val scaleXAnimator = ObjectAnimatorFactory.createScaleXAnimator(view as View, 1f, 0.3f)
        scaleXAnimator.duration = 800
        return scaleXAnimator
    }

    private fun createScaleYAnimator(view: ImageView?): ObjectAnimator {
        val scaleYAnimator = ObjectAnimatorFactory.createScaleYAnimator(view as View, 1f, 0.3f)
        scaleYAnimator.duration = 800
        return scaleYAnimator
    }

    private fun createAlphaAnimator(view: ImageView?): ObjectAnimator {
        val alphaAnimator = ObjectAnimatorFactory.createAlphaAnimator(view as View, 1f, 0f)
        alphaAnimator.duration = 800
        // AccelerateInterpolator with factor 3 maps t to t^6. At halfway, alpha is about 1 − 0.016
        // ≈ 0.98, so the coin stays nearly opaque and fades sharply near the end.
        alphaAnimator.interpolator = AccelerateInterpolator(3.0f)
        return alphaAnimator
    }

    private fun dipToPx(dip: Float): Int = ResolutionUtils.dip2Px(dip)

    companion object
}
