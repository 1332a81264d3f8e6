// Stand-in for the host app's com.yy.appbase.service.IAsyncVideoExtService (likes, comment counts and comment controllers of videos), with a plain service.
package com.yy.appbase.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.like.VideoLikeEntity
import com.yy.appbase.videoext.IVideoExtControllerFactory
import com.yy.appbase.videoext.IVideoExtMsgApi
import com.yy.appbase.videoext.SimpleVideoExtControllerFactory

interface IAsyncVideoExtService {
    val mVideoExtControllerFactoryLiveData: LiveData<IVideoExtControllerFactory>?
    val mMsgApiLiveData: LiveData<IVideoExtMsgApi>?
    fun getSyncCommentCount(resId: String): LiveData<Int>?
    val likeStatusLiveData: LiveData<Map<String, VideoLikeEntity>>?
    fun toggleLikeState(resId: String)
    val currentPidLiveData: MutableLiveData<String>?
}

/**
 * Likes toggle for real (status and count per video, starting from [likeCountOf], each change told to [onLike]);
 * comment counts are what the host sets; comment UI comes from [SimpleVideoExtControllerFactory].
 */
open class AsyncVideoExtService(
    private val likeCountOf: (String) -> Long = { 0L },
    private val onLike: (String, Boolean) -> Unit = { _, _ -> }
) : IAsyncVideoExtService {
    override val mVideoExtControllerFactoryLiveData = MutableLiveData<IVideoExtControllerFactory>(SimpleVideoExtControllerFactory())
    override val mMsgApiLiveData = MutableLiveData<IVideoExtMsgApi>()
    override val likeStatusLiveData = MutableLiveData<Map<String, VideoLikeEntity>>(emptyMap())
    override val currentPidLiveData = MutableLiveData<String>()
    private val commentCounts = HashMap<String, MutableLiveData<Int>>()

    override fun getSyncCommentCount(resId: String): MutableLiveData<Int> = commentCounts.getOrPut(resId) { MutableLiveData() }

    override fun toggleLikeState(resId: String) {
        val likes = HashMap(likeStatusLiveData.value ?: emptyMap())
        val old = likes[resId]
        val liked = old?.likeStatus == 1
        val count = old?.likeCount ?: likeCountOf(resId)
        likes[resId] = if (liked) VideoLikeEntity(0, maxOf(0L, count - 1)) else VideoLikeEntity(1, count + 1)
        onLike(resId, !liked)
        likeStatusLiveData.value = likes
    }
}
