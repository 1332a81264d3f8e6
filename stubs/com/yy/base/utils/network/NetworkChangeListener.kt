// Stand-in for the host app's network change callback com.yy.base.utils.network.NetworkChangeListener.
package com.yy.base.utils.network

interface NetworkChangeListener {
    fun onChange(networkTyp: Int)
}
