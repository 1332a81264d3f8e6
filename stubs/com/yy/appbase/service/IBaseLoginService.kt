// Stand-in for the host app's login API com.yy.appbase.service.IBaseLoginService, with a local login service that starts logged out.
package com.yy.appbase.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.framework.core.NotificationCenter
import com.yy.yylite.login.event.LoginNotifyId
import com.yy.yylite.login.event.LoginSuccessAuthEventArgs
import com.yy.yylite.login.event.LogoutAuthEventArgs

interface IBaseLoginService {
    val loginStatusLiveData: LiveData<LoginStatus>?
    val isLogined: Boolean
    val currentLoginUid: Long
}

enum class LoginStatus { NOT_LOGIN, LOGIN_SUCCESS, LOGIN_FAIL, LOGOUT }

/**
 * Starts logged out. [login] logs in the one local user [localUid] and sends LoginNotifyId.AUTH with
 * LoginSuccessAuthEventArgs; [logout] sends it with LogoutAuthEventArgs.
 */
open class LocalLoginService(val localUid: Long = 10001L) : IBaseLoginService {
    override val loginStatusLiveData = MutableLiveData(LoginStatus.NOT_LOGIN)

    override val isLogined: Boolean
        get() = loginStatusLiveData.value == LoginStatus.LOGIN_SUCCESS

    override val currentLoginUid: Long
        get() = if (isLogined) localUid else 0L

    fun login() {
        if (isLogined) return
        loginStatusLiveData.value = LoginStatus.LOGIN_SUCCESS
        NotificationCenter.getInstance().post(LoginNotifyId.AUTH, LoginSuccessAuthEventArgs(localUid))
    }

    fun logout() {
        if (!isLogined) return
        loginStatusLiveData.value = LoginStatus.LOGOUT
        NotificationCenter.getInstance().post(LoginNotifyId.AUTH, LogoutAuthEventArgs(localUid))
    }
}
