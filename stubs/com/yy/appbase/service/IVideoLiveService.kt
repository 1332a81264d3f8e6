// Stand-in for the host app's com.yy.appbase.service.IVideoLiveService (joining live channels and broadcast groups) with a plain recorder.
package com.yy.appbase.service

interface IVideoLiveService {
    fun joinChannel(param: JoinChannel)
    fun joinGroup(type: Long, id: Long)
    fun leaveGroup(type: Long, id: Long)
    val isInLiveChannel: Boolean
}

/** Keeps the channel last joined and the groups joined. */
open class VideoLiveService : IVideoLiveService {
    var joinedChannel: JoinChannel? = null
        private set
    val groups: MutableSet<Pair<Long, Long>> = LinkedHashSet()

    override fun joinChannel(param: JoinChannel) {
        joinedChannel = param
    }

    override fun joinGroup(type: Long, id: Long) {
        groups.add(type to id)
    }

    override fun leaveGroup(type: Long, id: Long) {
        groups.remove(type to id)
    }

    override val isInLiveChannel: Boolean
        get() = joinedChannel != null
}
