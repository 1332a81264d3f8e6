// Stand-in for the host app's com.yy.yylite.plugin.apis.FeedbackApi (device id used in feedback and reports).
package com.yy.yylite.plugin.apis

interface FeedbackApi {
    val hdid: String
}
