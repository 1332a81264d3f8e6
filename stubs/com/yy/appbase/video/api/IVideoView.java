// Stand-in for the host app's com.yy.appbase.video.api.IVideoView (the host's video player view; Java: callers mix getX() and .x).
package com.yy.appbase.video.api;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.video.DisplayMode;
import com.yy.appbase.video.PlayInfo;
import com.yy.appbase.video.VideoPlayState;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IVideoView {
    View getView();

    LiveData<VideoPlayState> getMPlayStateLiveData();

    /** How many times the current video has played through. */
    LiveData<Integer> getMPlayLoopsTimes();

    /** "playTime" and "totalTime", in milliseconds. */
    Map<String, LiveData<?>> getMPlayerInfoLiveDataMap();

    MutableLiveData<Boolean> getMVideoInterceptLiveData();

    boolean getMIsPlayerLoops();

    void setMIsPlayerLoops(boolean loops);

    boolean getMIsPauseEnable();

    void setMIsPauseEnable(boolean enable);

    PlayInfo getPlayInfo();

    void setMOnFirstFrameCallback(Function0<Unit> callback);

    void setMOnDoubleClickCallback(Function0<Unit> callback);

    void setVideoInfo(PlayInfo info);

    void resetDisplayMode(DisplayMode mode);

    void setProgressDrawable(Drawable drawable);

    void setProgressHeight(int height);

    void play();

    void pause();

    void resume();

    void stop();
}
