// Stand-in for the host app's com.yy.yylite.baseapi.data.ISmallVideo (a video the host can play; Java: callers use getVideoId()).
package com.yy.yylite.baseapi.data;

public interface ISmallVideo {
    String getVideoId();
}
