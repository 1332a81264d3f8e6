/*
 * Wraps the plugin's service manager to read login state, the current uid and the test-environment
 * flag, and to open the login dialog. With no login service it reports not logged in and uid 0,
 * and openLoginDialog returns null without a navigation service.
 */
package com.yy.lite.plugin.homepage

import com.yy.yylite.plugin.apis.CommonInfoApi

object HomepageAppUtils {
fun isLoggedIn() : Boolean {
    return  HomePagePluginServiceManager.routerService.loginServiceInBase?.isLogined ?: false
}

fun getLoginUid() : Long {
    return  HomePagePluginServiceManager.routerService.loginServiceInBase?.currentLoginUid ?: 0
}

fun openLoginDialog() : Unit? {
    return  HomePagePluginServiceManager.routerService.navigationServiceInBase?.showLoginDialog()
}

fun isUriTest() : Boolean {
    return  HomePagePluginServiceManager.pluginApis.get(CommonInfoApi::class.java).isUriTest
}
}
