// Stand-in for the host app's com.yy.lite.bizapiwrapper.service.live.ILivePluginService (state of the live plug-in), with a plain service.
package com.yy.lite.bizapiwrapper.service.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface ILivePluginService {
    fun isLivePluginInitedLiveData(): LiveData<Boolean>?
}

/** The live plug-in counts as initialised when the host sets [inited] (false at first). */
open class LivePluginService : ILivePluginService {
    val inited = MutableLiveData(false)

    override fun isLivePluginInitedLiveData(): LiveData<Boolean> = inited
}
