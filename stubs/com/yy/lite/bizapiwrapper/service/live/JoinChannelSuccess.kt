// Stand-in for the host app's com.yy.lite.bizapiwrapper.service.live.JoinChannelSuccess (event: a live channel was joined).
package com.yy.lite.bizapiwrapper.service.live

class JoinChannelSuccess(val channelInfo: ChannelInfo)

/** The joined channel: top (sid) and sub (ssid) channel ids. */
class ChannelInfo(val topSid: Long, val subSid: Long)
