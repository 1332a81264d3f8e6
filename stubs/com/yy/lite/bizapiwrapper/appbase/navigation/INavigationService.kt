// Stand-in for the host app's com.yy.lite.bizapiwrapper.appbase.navigation.INavigationService (opening or installing the full YY app).
package com.yy.lite.bizapiwrapper.appbase.navigation

import androidx.lifecycle.LiveData

interface INavigationService {
    fun openOrInstallYY(from: String)
    val yyInstallStateLiveData: LiveData<YYInstallState>?
}
