/*
 * Log message supplier that prints the WatchVideoStatusResp through its toString when invoked.
 */
package com.yy.lite.plugin.homepage

import com.yy.lite.activity.proto.WatchVideoProto

class InitRewardViewLog(val res: WatchVideoProto.WatchVideoStatusResp) : () -> String {
    override fun invoke(): String {
        return "initRewardView res---> $res"
    }
}
