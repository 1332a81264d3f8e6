/*
 * On click, opens search with argument "1" through the router's navigation service, then reports
 * the click event.
 */
package com.yy.lite.plugin.homepage

import android.view.View
import com.yy.appbase.service.IBaseNavigationService
import com.yy.lite.core.CoreServices

object SearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        (HomePagePluginServiceManager.instance.routerService.getService("/app/NavigationService") as IBaseNavigationService?)?.gotoSearch(
            "1"
        )
        // The event is reported even when no IBaseNavigationService is found and navigation is
        // skipped.
        val report = hashMapOf<String, String>()
        report["key1"] = "1"
        CoreServices.instance.reporter().reportEvent("50301", "0001", extMap = report)
    }
}
