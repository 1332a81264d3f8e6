package com.yy.lite.plugin.homepage

import android.view.View
import com.yy.appbase.service.IBaseNavigationService
import com.yy.lite.report.Analytics

object SearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        (HomePagePluginServiceManager.instance.routerService2.getService("/app/NavigationService") as IBaseNavigationService?)?.gotoSearch(
            "1"
        )
        // Reported even when the navigation service lookup returns null and no search opens.
        val report = hashMapOf<String, String>()
        report["key1"] = "1"
        Analytics.Holder.getInstance().reportEvent("50301", "0001", report)
    }
}
