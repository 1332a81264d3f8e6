// Stand-in for the host app's com.yy.appbase.like.VideoLikeEntity (like state and count of one video).
package com.yy.appbase.like

/** [likeStatus] is 1 when the current user likes the video. */
class VideoLikeEntity(val likeStatus: Int, val likeCount: Long)
