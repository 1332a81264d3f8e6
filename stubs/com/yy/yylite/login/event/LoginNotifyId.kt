// Stand-in for the host app's com.yy.yylite.login.event.LoginNotifyId (notification ids of the login module).
package com.yy.yylite.login.event

object LoginNotifyId {
    const val AUTH: Int = 0x1001
}
