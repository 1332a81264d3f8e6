/*
 * Keeps a like icon in step with the ImageView's selected flag, which serves as the stored like
 * state, by swapping between the liked and unliked drawables. markPendingLike arms a one-shot flag
 * so that the next setLiked(true) that moves the view from unselected to selected also plays the
 * upvote animation. Every setLiked call clears that flag, whether or not the animation played.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.animation.AnimatorSet
import android.widget.ImageView
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.upvote.UpvoteAnimator

/**
 * 控制点赞视频
 */

class LikeButtonController(private val mLikeImageView: ImageView) {
    private val mAnimatorSet by lazy { AnimatorSet() }

    init {
        mLikeImageView.let {
            if (it.isSelected) {
                setLikedImage(it)
            } else {
                setUnlikedImage(it)
            }
        }
    }

    /**
     * Re-applies the drawable from the current selected flag, for when isSelected was changed
     * without going through setLiked.
     */
    fun refresh() {
        mLikeImageView.let {
            if (it.isSelected) {
                setLikedImage(it)
            } else {
                setUnlikedImage(it)
            }
        }
    }

    private fun setUnlikedImage(imageView: ImageView) {
        imageView.setImageResource(R.drawable.hp_video_like)
    }

    private fun setLikedImage(imageView: ImageView) {
        imageView.setImageResource(R.drawable.hp_video_liked)
    }

    private var pendingLike = false
    /**
     * For example, after markPendingLike on an unselected view, setLiked(true) shows the liked
     * drawable, animates, selects and clears the flag. A second setLiked(true) changes nothing
     * visible.
     */
    fun setLiked(liked: Boolean) {
        if (!liked) {
            if (mLikeImageView.isSelected) {
                mLikeImageView.isSelected = false
                setUnlikedImage(mLikeImageView)
            }
        } else {
            if (!mLikeImageView.isSelected) {
                setLikedImage(mLikeImageView)
                if (pendingLike) {
                    UpvoteAnimator.playUpvoteAnimation(mLikeImageView)
                }
            }
            mLikeImageView.isSelected = true
        }
        pendingLike = false
    }

    fun isLiked() = mLikeImageView.isSelected
    fun markPendingLike() {
        pendingLike = true
    }
}
