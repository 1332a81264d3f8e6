// Stand-in for the host app's network helper com.yy.base.utils.network.NetworkUtils.
package com.yy.base.utils.network

import android.content.Context
import android.net.ConnectivityManager
import com.yy.base.env.RuntimeContext
import java.util.concurrent.CopyOnWriteArrayList

object NetworkUtils {
    private val listeners = CopyOnWriteArrayList<NetworkChangeListener>()

    /** Whether the platform reports a connected network (the given context, else the application's). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(ctx: Context?): Boolean {
        val context = ctx ?: RuntimeContext.sApplicationContext ?: return false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun addNetworkChangeListener(l: NetworkChangeListener) {
        listeners.addIfAbsent(l)
    }

    @JvmStatic
    fun removeNetworkChangeListener(l: NetworkChangeListener) {
        listeners.remove(l)
    }

    /** Called by the host when the network type changes. */
    @JvmStatic
    fun notifyNetworkChange(networkType: Int) {
        listeners.forEach { it.onChange(networkType) }
    }
}
