// Stand-in for the host app's com.yy.yylite.login.event.LoginSuccessAuthEventArgs (payload of the login notification).
package com.yy.yylite.login.event

class LoginSuccessAuthEventArgs(val uid: Long)
