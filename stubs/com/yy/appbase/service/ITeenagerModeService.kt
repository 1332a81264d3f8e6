// Stand-in for the host app's com.yy.appbase.service.ITeenagerModeService (teenager mode on/off), with a plain service.
package com.yy.appbase.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface ITeenagerModeService {
    /**
     * Callers read the mode both as `isTeenagerModeLiveData()` and as `.isTeenagerModeLiveData`; both give the same
     * LiveData (the property's JVM getter is renamed so the two do not clash).
     */
    fun isTeenagerModeLiveData(): LiveData<Boolean>?

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getTeenagerModeLiveData")
    val isTeenagerModeLiveData: LiveData<Boolean>?

    fun isTeenagerModeInCache(): Boolean?
}

/** Teenager mode is what the host last set on [teenagerMode] (off at first). */
open class TeenagerModeService : ITeenagerModeService {
    val teenagerMode = MutableLiveData(false)

    override fun isTeenagerModeLiveData(): LiveData<Boolean> = teenagerMode

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getTeenagerModeLiveData")
    override val isTeenagerModeLiveData: LiveData<Boolean>
        get() = teenagerMode

    override fun isTeenagerModeInCache(): Boolean? = teenagerMode.value
}
