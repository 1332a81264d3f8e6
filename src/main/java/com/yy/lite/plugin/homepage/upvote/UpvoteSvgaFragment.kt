/*
 * A dialog fragment that plays the upvote SVGA animation once, in a transparent, undimmed,
 * non-focusable window that back and outside touches cannot cancel. When the view is created, it
 * parses the asset with a callback and posts a delayed dismiss. A parse error, the animation
 * finishing or the 3000 ms timer closes the dialog, whichever comes first. Destroying the view
 * removes the pending timer.
 */
package com.yy.lite.plugin.homepage.upvote

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.base.logger.KLog
import com.yy.infrastructure.fragment.AbstractDialogFragment
import com.yy.lite.plugin.homepage.R

class UpvoteSvgaFragment: AbstractDialogFragment() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ad_dialog_style)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With both cancel paths off, only the parse error, the animation end or the timer can
        // close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (window != null) {
            window.setDimAmount(0f) // 设置背景变暗的程度
            // Clearing the dim flag as well as zeroing the amount keeps the screen behind fully
            // visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Full screen width; the height follows the inflated content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
            // The window takes no focus, so key input stays with the window below. This flag also
            // makes the window non touch-modal, so touches outside its area pass through.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hp_upvote_svga_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadSvga()
        scheduleAutoDismiss()
    }

    private fun loadSvga() {
        val parser = SVGAParser(context)
        parser.parse("hp_upvote.svga", object: SVGAParser.ParseCompletion {
            // Closing at once here keeps an empty transparent dialog from lingering.
            override fun onError() {
                KLog.i("UpvoteSvgaFragment") { "startAnim onError-->" }
                dismiss()
            }

            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                KLog.i("UpvoteSvgaFragment") { "startAnim onComplete-->" }
                val drawable = SVGADrawable(svgaVideoEntity)
                // If the view was destroyed before parsing finished, view is null and each of
                // these safe calls does nothing.
                view?.findViewById<SVGAImageView>(R.id.upvote_svga)?.setImageDrawable(drawable)
                view?.findViewById<SVGAImageView>(R.id.upvote_svga)?.callback = object: SVGACallback {
                    override fun onFinished() {
                        dismiss()
                    }

                    override fun onPause() {
                    }

                    override fun onRepeat() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                    }
                }
                // Plays a single time; onFinished then dismisses the dialog.
                view?.findViewById<SVGAImageView>(R.id.upvote_svga)?.loops = 1
                view?.findViewById<SVGAImageView>(R.id.upvote_svga)?.startAnimation()

            }

        })
    }

    private fun scheduleAutoDismiss() {
        // Fallback dismissal after 3000 ms in case the animation never closes it. The view is not
        // attached yet, so it holds the runnable until the dialog shows it.
        view?.findViewById<RelativeLayout>(R.id.container)?.postDelayed(dismissRunnable, 3000)
    }

    /**
     * Skips dismiss when the fragment is no longer added, such as after another path already
     * removed it.
     */
    private val dismissRunnable = Runnable {
        if (isAdded) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // getView is still set during this call, so the timer posted on the container is removed
        // before it can fire after the view is gone.
        view?.findViewById<RelativeLayout>(R.id.container)?.removeCallbacks(dismissRunnable)
    }
}
