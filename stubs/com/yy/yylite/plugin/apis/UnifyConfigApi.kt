// Stand-in for the host app's com.yy.yylite.plugin.apis.UnifyConfigApi (server-pushed config values by key, as LiveData).
package com.yy.yylite.plugin.apis

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface UnifyConfigApi {
    fun liveDataOf(key: String): LiveData<String>
}

/** One LiveData per key; the host sets values with [set]. */
class SimpleUnifyConfigApi : UnifyConfigApi {
    private val configs = HashMap<String, MutableLiveData<String>>()

    override fun liveDataOf(key: String): MutableLiveData<String> = configs.getOrPut(key) { MutableLiveData() }

    fun set(key: String, value: String) {
        liveDataOf(key).value = value
    }
}
