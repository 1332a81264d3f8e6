/*
 * Handles the make-money entry action. It returns the user to the main screen with the home tab
 * selected, then decides where to go next. startTaskAction runs in the plugin scope and fetches
 * make-money info. If the button is locked, it opens a tab through a URI when in the video tab, or
 * shows a toast anywhere else. If the button is unlocked, it launches the video detail page.
 */
package com.yy.lite.plugin.homepage.makemoney.task

import android.widget.Toast
import com.yy.appbase.service.IMainBottomBarService
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.utils.ToastUtils
import com.yy.infrastructure.nav.NavManager
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomeTabItem
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.makemoney.repository.MakeMoneyRepository
import kotlinx.coroutines.launch

object TaskHelper {
fun returnToMainTab() {
    goBackAndSelectTab()
}

private fun goBackAndSelectTab() {
    NavManager.goBackToMain()
    (HomePagePluginServiceManager.instance.routerService
        ?.getService("/app/MainBottomBarService") as IMainBottomBarService?)
        ?.selectTab(HomeTabItem())
}

fun startTaskAction() {
    HomePagePluginServiceManager.instance.pluginScope.launch {
        returnToMainTab()
        // The action stops only when the user is both logged out and outside the video tab. Either
        // condition alone lets it continue.
        if (!HomepageAppUtils.isLoggedIn() && !isInVideoTab()) {
            return@launch
        }
        val info = MakeMoneyRepository.requestMakeMoneyInfo()
        // A null response ends the action without any feedback.
        info?.let {
            if (it.getBtnLocked()) {
                if (isInVideoTab()) {
                    val yyUriService =
                        HomePagePluginServiceManager.instance.routerService.yyUriService
                    yyUriService?.handleUriString("yylitemobile://HomePage/GotoTabId?tabId=2&forceJump=1")
                } else {
                    ToastUtils.showToast(
                        RuntimeContext.sApplicationContext,
                        "请完成任务进行加速或等待赚钱模式自动开启",
                        Toast.LENGTH_SHORT
                    )
                }
            } else {
                KLog.i("tag_money_task") { " jump to HomeVideoDetailPage " }
                HomeVideoDetailPage.launch("11")
            }
        }
    }
}

/**
 * Reads the home pager's current tab, not the bottom-bar tab that CountDownTask checks.
 */
fun isInVideoTab(): Boolean {
    // False when the host has no pager service.
    return HomePagePluginServiceManager.instance.homeTabPagerService?.currentHomePagerTab == "video"
}
}
