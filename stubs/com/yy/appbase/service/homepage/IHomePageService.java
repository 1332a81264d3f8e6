// Stand-in for the host app's com.yy.appbase.service.homepage.IHomePageService (what the host's home tab shares with the plug-in; Java: callers mix getX() and .x).
package com.yy.appbase.service.homepage;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.quiz.IVideoQuizControllerFactory;
import com.yy.yylite.baseapi.data.HomePageViewPagerOpRequest;

public interface IHomePageService {
    /** The plug-in hands the host the view maker of its homepage. */
    void updateHomePageView(IHomePageView view);

    MutableLiveData<IHomePageDetailControllerFactory> getMHomePageDetailControllerFactoryLiveData();

    /** Whether videos leave room for the bottom bar. */
    LiveData<Boolean> isVideoMarginBottomLiveData();

    LiveData<HomePageViewPagerOpRequest> getViewPagerOpServiceLiveData();

    MutableLiveData<Boolean> getIsNeedInterceptByDialog();

    LiveData<VideoPlayerInterceptor> getVideoPlayerInterceptorLiveData();

    LiveData<IVideoQuizControllerFactory> getVideoQuizControllerFactoryLiveData();
}
