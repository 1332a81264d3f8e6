// Stand-in for the host app's com.yy.lite.bizapiwrapper.service.live.ILiveChannelService (joining live channels), with a plain service.
package com.yy.lite.bizapiwrapper.service.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.service.JoinChannel

interface ILiveChannelService {
    fun joinChannel(channel: JoinChannel)
    val joinChannelSuccess: LiveData<JoinChannelSuccess>?
}

/** Joining always succeeds at once: the channel is kept and [joinChannelSuccess] carries its ids. */
open class LiveChannelService : ILiveChannelService {
    var joinedChannel: JoinChannel? = null
        private set
    override val joinChannelSuccess = MutableLiveData<JoinChannelSuccess>()

    override fun joinChannel(channel: JoinChannel) {
        joinedChannel = channel
        joinChannelSuccess.value = JoinChannelSuccess(ChannelInfo(channel.sid, channel.ssid))
    }
}
