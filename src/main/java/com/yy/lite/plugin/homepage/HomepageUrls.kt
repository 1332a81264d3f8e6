/*
 * Each function checks isUriTest on every call and returns the test or the production endpoint.
 * Nothing is cached, so a change of environment applies to the next call. The endpoints cover the
 * speed-news entrance, state and click indexes, the money box index and payout, and the task ad
 * report and tabby index.
 */
package com.yy.lite.plugin.homepage

import com.yy.lite.plugin.homepage.HomepageAppUtils.isUriTest

object HomepageUrls {
    fun entranceIndexUrl() =
        if (isUriTest()) "https://zk-app-test.example/app/newspeed/entrance-index" else "https://zk-app.example/app/newspeed/entrance-index"
    fun stateIndexUrl() =
        if (isUriTest()) "https://zk-app-test.example/app/newspeed/state-index" else "https://zk-app.example/app/newspeed/state-index"
    fun clickIndexUrl() =
        if (isUriTest()) "https://zk-app-test.example/app/newspeed/click-index" else "https://zk-app.example/app/newspeed/click-index"
    fun adReportUrl() =
        if (isUriTest()) "https://wtest.example/lite/task/ad/report" else "https://w.example/lite/task/ad/report"
    fun boxIndexUrl() =
        if (isUriTest()) "https://zk-app-test.example/app/money/box-index" else "https://zk-app.example/app/money/box-index"
    fun boxMoneyUrl() =
        if (isUriTest()) "https://zk-app-test.example/app/money/box-money" else "https://zk-app.example/app/money/box-money"
    fun tabbyUrl() =
        if (isUriTest()) "https://wtest.example/lite/task/index/tabby" else "https://w.example/lite/task/index/tabby"
}
