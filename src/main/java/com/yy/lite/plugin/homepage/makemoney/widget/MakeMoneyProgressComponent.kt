/*
 * Inflates a layout holding the progress bar, a text view for the proportion labels and a tip
 * bubble, and passes the max value, the progress and the proportion list on to those children. It
 * also keeps its own copy of max and the bar's measured width from each layout pass, so that
 * showTip can turn a progress value into a ratio and place the bubble at the matching x position.
 * The bubble anchors to the parent's left edge for ratios up to 0.5 and to the right edge above
 * that. setMax has to come before showTip, and the tip is placed correctly only after the bar has
 * been laid out.
 */
package com.yy.lite.plugin.homepage.makemoney.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.yy.base.logger.KLog
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.lite.plugin.homepage.R

/**
 * 赚钱进度组件
 */
class MakeMoneyProgressComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0
) : YYLinearLayout(context, attrs, defStyleAttr) {

    private val tag = "MakeMoneyProgressComponent"
    private val textColor = "#ffffff"

    private val tipOffsetSmall = ResolutionUtils.dip2Px(2f)
    private val tipOffsetLarge = ResolutionUtils.dip2Px(4f)
    private val tipMarginLeft = ResolutionUtils.dip2Px(4.5f)
    private val tipMarginRight = ResolutionUtils.dip2Px(6.5f)

    /**
     * Refreshed on every layout pass. It stays 0 before the first layout, in which case the tip
     * margin is just the fixed offset.
     */
    private var progressWidth = 0 // 进度条长度
    private var max = 0

    private var proportionList: List<ProportionInfo>? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.hp_make_money_progress_bar, this, true)

        initTipView()
    }

    private fun initTipView() {
        val tipView = findViewById<TipView>(R.id.tip_view)
        tipView?.let {
            it.setDirection(TipView.Direction.DOWN)
                .hideAvatar()
                .setTextSize(9f)
                .setTextColor(it.resources.getColor(R.color.make_money_tip_color))
                .setContentPadding(
                    ResolutionUtils.dip2Px(6f),
                    ResolutionUtils.dip2Px(1f),
                    ResolutionUtils.dip2Px(6f),
                    ResolutionUtils.dip2Px(3f)
                )
                .setArrowSize(ResolutionUtils.dip2Px(9F), ResolutionUtils.dip2Px(6F))
                .setBubbleColor(it.resources.getColor(R.color.make_money_bubble_color))
                .setCornerRadius(8f)
            // The tip starts hidden and appears only through showTip.
            it.visibility = View.GONE
        }

        // Shows a count of 0 until real data arrives.
        setEarnedText(0)
    }

    fun setTipViewClickCallBack(callback: () -> Unit) {
        // The listener goes on this whole layout, so a tap anywhere in the component runs the
        // callback, not only a tap on the tip.
        setOnClickListener {
            callback()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val progressBar = findViewById<MakeMoneyProgressBar>(R.id.progress_bar)
        progressWidth = progressBar?.measuredWidth ?: 0
    }

    fun hideTip() {
        findViewById<TipView>(R.id.tip_view)?.visibility = View.GONE
    }

    /**
     * Builds an HTML string that puts the count in yellow (#FFE71E) between white spans, with
     * prefixText placed before the first white span. For example, cnt 120 renders 120 in yellow
     * between the two white labels.
     */
    fun setEarnedText(cnt: Int, prefixText: String = "") {
        val titleTipTV = findViewById<YYTextView>(R.id.title_tip_tv)
        titleTipTV?.let {
            val text = String.format(
                "<font color='$textColor'>${prefixText}今日已获得</font><font color='#FFE71E'>%s</font><font color='$textColor'>金币</font>",
                cnt
            )
            it.text = Html.fromHtml(text)
        }
    }

    /**
     * @param progress 进度
     * @param tips  提示语
     */
    fun showTip(seqId: String, progress: Int, tips: String) {
        // Any other seqId clears the icon, so an icon set by an earlier login_reward call does not
        // stay on the tip.
        if (seqId == "login_reward") {
            // 登录奖励在提示语右侧附带图标
            val drawable: Drawable = resources.getDrawable(R.drawable.icon_tip_right)
            // Bounds are taken from the drawable's minimum size before it is handed to the tip.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TipView>(R.id.tip_view)?.setCompoundDrawables(
                null,
                drawable
            )
        } else {
            findViewById<TipView>(R.id.tip_view)?.setCompoundDrawables(
                null,
                null
            )
        }
        // Uses the max stored by setMax, so for example progress 30 with max 120 gives a ratio of
        // 0.25.
        showTipAtRatio(progress / max.toFloat(), tips)
    }

    private fun showTipAtRatio(ratio: Float, text: String) {
        // A ratio above 1 only logs a message; the tip keeps whatever text, visibility and
        // position it had before.
        if (ratio > 1) {
            KLog.i(tag) { "[showTip] : error progressRatio is more then 1" }
            return
        }
        KLog.d(tag) { "[showTip]" }
        findViewById<TipView>(R.id.tip_view)?.setText(text)
        findViewById<TipView>(R.id.tip_view)?.visibility = View.VISIBLE
        positionTipBubble(ratio)
    }

    private fun positionTipBubble(ratio: Float) {

        val isLeft = ratio <= 0.5f

        findViewById<TipView>(R.id.tip_view)?.setArrowAlignment(
            if (isLeft) {
                tipOffsetSmall
            } else {
                tipOffsetLarge
            }, isLeft
        )

        // The opposite constraint is set to UNSET because an earlier call may have anchored the
        // bubble to the other side, and keeping both constraints would stretch it between them.
        // With progressWidth 400, a ratio of 0.25 gives a left margin of 100 plus tipMarginLeft,
        // and a ratio of 0.75 gives a right margin of 100 plus tipMarginRight.
        val layoutParams = findViewById<TipView>(R.id.tip_view)?.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.let {
            if (isLeft) {
                it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                it.rightToRight = ConstraintLayout.LayoutParams.UNSET
                it.leftMargin = (progressWidth * ratio + tipMarginLeft).toInt()
            } else {
                it.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                it.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                it.rightMargin = ((1 - ratio) * progressWidth + tipMarginRight).toInt()
            }
            // Assigning the params back is what makes the new constraints and margins take effect.
            findViewById<TipView>(R.id.tip_view)?.layoutParams = it
        }
    }

    fun setProgress(progress: Int) {
        findViewById<MakeMoneyProgressBar>(R.id.progress_bar)?.progress = progress
    }

    fun setMax(max: Int) {
        // This stored copy is the divisor that showTip uses.
        this.max = max
        findViewById<MakeMoneyProgressBar>(R.id.progress_bar).max = max
    }

    /**
     * Both children get the same list, so the divider lines and the labels line up at the same
     * ratios.
     */
    fun setProportionContent(proportionList: List<ProportionInfo>) {
        this.proportionList = proportionList
        findViewById<MakeMoneyProgressBar>(R.id.progress_bar)?.setProportionText(proportionList)
        findViewById<MakeMoneyProgressTextView>(R.id.progress_tv)?.setProportionText(proportionList)
    }
}
