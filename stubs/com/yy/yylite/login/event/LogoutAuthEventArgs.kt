// Stand-in for the host app's com.yy.yylite.login.event.LogoutAuthEventArgs (payload of the logout notification).
package com.yy.yylite.login.event

class LogoutAuthEventArgs(val uid: Long)
