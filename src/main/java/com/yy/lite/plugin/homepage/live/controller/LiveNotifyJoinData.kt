/*
 * Carries a broadcast's uid, avatar, title, description and prepared JoinChannel to the notify
 * dialog; the three text fields default to empty strings.
 */
package com.yy.lite.plugin.homepage.live.controller

import com.yy.appbase.service.JoinChannel
import com.yy.base.utils.DontProguardClass

@DontProguardClass
class LiveNotifyJoinData(
    var uid: Long,
    var avatar: String = "",
    var title: String = "",
    var desc: String = "",
    var joinChannel: JoinChannel,
) {
    override fun toString(): String {
        return "LiveNotifyJoinData(uid=$uid, avatar='$avatar', title='$title', desc='$desc', joinChannel=$joinChannel)"
    }
}
