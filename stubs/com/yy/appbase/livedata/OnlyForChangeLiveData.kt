// Stand-in for the host app's com.yy.appbase.livedata.OnlyForChangeLiveData (a MutableLiveData that emits only changed values).
package com.yy.appbase.livedata

import androidx.lifecycle.MutableLiveData

open class OnlyForChangeLiveData<T> : MutableLiveData<T>() {
    override fun setValue(value: T?) {
        if (value != getValue()) {
            super.setValue(value)
        }
    }
}
