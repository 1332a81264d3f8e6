/*
 * Checks whether a view is shown on screen and picks the test or production income page address
 * from the common-info plugin API's isUriTest flag.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.tab

import android.graphics.Rect
import android.view.View
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.yylite.plugin.apis.CommonInfoApi

object MakeMoneyUtil {
fun isDisplayOnScreen(view: View):Boolean {
    val screenRect = Rect()
    // True only when some part of the view has a non-empty visible rect and its own visibility is
    // VISIBLE.
    return view.getLocalVisibleRect(screenRect) && view.getVisibility() == View.VISIBLE
}

fun getMyIncomeUrl(): String {
    val isDebug =
        HomePagePluginServiceManager.pluginApis.get(CommonInfoApi::class.java).isUriTest
    return (if (isDebug) {
        "https://page-test.app.example/app_tasks/myIncome.html?tab=1"
    } else {
        "https://page.app.example/app_tasks/myIncome.html?tab=1"
    })
}
}
