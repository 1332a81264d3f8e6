// Stand-in for the host app's navigation API com.yy.appbase.service.IBaseNavigationService (search, login dialog, user page), with a plain service.
package com.yy.appbase.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.yy.lite.bizapiwrapper.appbase.navigation.INavigationService
import com.yy.lite.bizapiwrapper.appbase.navigation.YYInstallState

interface IBaseNavigationService {
    fun gotoSearch(from: String)
    fun showLoginDialog()
    fun gotoUserPage(uid: Long)
}

/**
 * The host's "/app/NavigationService" (both navigation interfaces). The login dialog logs [login]'s local user in
 * on the next main-loop turn; the other pages are host pages, so each opening is only recorded in [opened].
 */
open class NavigationService(private val login: LocalLoginService) : IBaseNavigationService, INavigationService {
    val opened: MutableList<String> = ArrayList()
    private val handler = Handler(Looper.getMainLooper())

    override val yyInstallStateLiveData = MutableLiveData(YYInstallState.NOT_INSTALLED)

    override fun gotoSearch(from: String) {
        opened.add("search from=$from")
    }

    override fun showLoginDialog() {
        // The user confirms the dialog after it opens: the login lands on the next main-loop turn, not inside this call.
        handler.post { login.login() }
    }

    override fun gotoUserPage(uid: Long) {
        opened.add("user uid=$uid")
    }

    /** Not installed: downloads (progress 0, 50, 100 % every 500 ms, then DOWNLOADED); downloaded: installs; installed: opens. */
    override fun openOrInstallYY(from: String) {
        opened.add("yy from=$from")
        when (yyInstallStateLiveData.value) {
            YYInstallState.NOT_INSTALLED -> {
                listOf("0", "50", "100").forEachIndexed { i, p ->
                    handler.postDelayed({ yyInstallStateLiveData.value = YYInstallState.DOWNLOADING.apply { extra = p } }, i * 500L)
                }
                handler.postDelayed({ yyInstallStateLiveData.value = YYInstallState.DOWNLOADED }, 1500L)
            }
            YYInstallState.DOWNLOADED -> yyInstallStateLiveData.value = YYInstallState.INSTALLED
            else -> {}
        }
    }
}
