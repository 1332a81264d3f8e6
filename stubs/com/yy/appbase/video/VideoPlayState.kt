// Stand-in for the host app's com.yy.appbase.video.VideoPlayState (states a host video view reports).
package com.yy.appbase.video

enum class VideoPlayState { IDLE, PREPARING, PLAYING, RESUME, BUFFERING, PAUSED, STOPPED, ENDED, ERROR }
