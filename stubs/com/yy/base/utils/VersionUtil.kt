// Stand-in for the host app's version helper com.yy.base.utils.VersionUtil.
package com.yy.base.utils

import android.content.Context

object VersionUtil {
    /** The app's own version, read from the package manager. */
    @JvmStatic
    fun getLocalVer(ctx: Context): LocalVer {
        val name = try {
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        return LocalVer(name)
    }

    class LocalVer(val versionName: String?) {
        val versionNameWithoutSnapshot: String? get() = versionName?.removeSuffix("-SNAPSHOT")
    }
}
