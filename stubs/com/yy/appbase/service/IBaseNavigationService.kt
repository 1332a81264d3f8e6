// Stand-in for the host app's navigation API com.yy.appbase.service.IBaseNavigationService (search, login dialog, user page), with a plain service.
package com.yy.appbase.service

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
 * at once; the other pages are host pages, so each opening is only recorded in [opened].
 */
open class NavigationService(private val login: LocalLoginService) : IBaseNavigationService, INavigationService {
    val opened: MutableList<String> = ArrayList()

    override val yyInstallStateLiveData = MutableLiveData(YYInstallState.NOT_INSTALLED)

    override fun gotoSearch(from: String) {
        opened.add("search from=$from")
    }

    override fun showLoginDialog() {
        login.login()
    }

    override fun gotoUserPage(uid: Long) {
        opened.add("user uid=$uid")
    }

    override fun openOrInstallYY(from: String) {
        opened.add("yy from=$from")
    }
}
