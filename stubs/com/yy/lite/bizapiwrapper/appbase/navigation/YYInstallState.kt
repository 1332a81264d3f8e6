// Stand-in for the host app's com.yy.lite.bizapiwrapper.appbase.navigation.YYInstallState (install state of the full YY app).
package com.yy.lite.bizapiwrapper.appbase.navigation

enum class YYInstallState {
    NOT_INSTALLED, DOWNLOADING, DOWNLOADED, INSTALLED;

    /** While DOWNLOADING: the progress in percent, as text. */
    var extra: String? = null
}
