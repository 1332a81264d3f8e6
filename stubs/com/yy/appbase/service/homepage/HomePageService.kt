// Stand-in implementation of the host app's IHomePageService and its VideoPlayerInterceptor: LiveData the host sets and the plug-in reads.
package com.yy.appbase.service.homepage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.quiz.IVideoQuizControllerFactory
import com.yy.yylite.baseapi.data.HomePageViewPagerOpRequest

/** Holds blocks on video playback, by key; [mIsInterceptLiveData] is true while any key is held. */
interface VideoPlayerInterceptor {
    val mIsInterceptLiveData: LiveData<Boolean>?
    fun addIntercept(key: String)
    fun removeIntercept(key: String)
}

open class KeyedVideoPlayerInterceptor : VideoPlayerInterceptor {
    private val keys = LinkedHashSet<String>()
    override val mIsInterceptLiveData = MutableLiveData(false)

    override fun addIntercept(key: String) {
        keys.add(key)
        mIsInterceptLiveData.value = true
    }

    override fun removeIntercept(key: String) {
        keys.remove(key)
        mIsInterceptLiveData.value = keys.isNotEmpty()
    }
}

/** Keeps the homepage view the plug-in hands over ([homePageView]) and the LiveData both sides share. */
open class HomePageService : IHomePageService {
    var homePageView: IHomePageView? = null
        private set
    val detailControllerFactory = MutableLiveData<IHomePageDetailControllerFactory>()
    val videoMarginBottom = MutableLiveData(true)
    val viewPagerOps = MutableLiveData<HomePageViewPagerOpRequest>()
    val needInterceptByDialog = MutableLiveData(false)
    val videoPlayerInterceptor = MutableLiveData<VideoPlayerInterceptor>(KeyedVideoPlayerInterceptor())
    val videoQuizControllerFactory = MutableLiveData<IVideoQuizControllerFactory>(com.yy.appbase.quiz.SimpleVideoQuizControllerFactory())

    override fun updateHomePageView(view: IHomePageView) {
        homePageView = view
    }

    override fun getMHomePageDetailControllerFactoryLiveData() = detailControllerFactory
    override fun isVideoMarginBottomLiveData(): LiveData<Boolean> = videoMarginBottom
    override fun getViewPagerOpServiceLiveData(): LiveData<HomePageViewPagerOpRequest> = viewPagerOps
    override fun getIsNeedInterceptByDialog() = needInterceptByDialog
    override fun getVideoPlayerInterceptorLiveData(): LiveData<VideoPlayerInterceptor> = videoPlayerInterceptor
    override fun getVideoQuizControllerFactoryLiveData(): LiveData<IVideoQuizControllerFactory> = videoQuizControllerFactory
}
