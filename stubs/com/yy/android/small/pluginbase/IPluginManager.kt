// Stand-in for the plug-in framework's service exchange com.yy.android.small.pluginbase.IPluginManager.
package com.yy.android.small.pluginbase

/** What the host hands a plug-in: the host's objects by class, and a place to register the plug-in's own. */
interface IPluginManager {
    fun <T> query(cls: Class<T>): T?

    fun <T> register(cls: Class<T>, impl: T)
}

/** A plain registry: query returns what was registered under the class (by the host or the plug-in). */
open class PluginManager : IPluginManager {
    private val objects = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

    override fun <T> query(cls: Class<T>): T? = cls.cast(objects[cls])

    override fun <T> register(cls: Class<T>, impl: T) {
        if (impl == null) objects.remove(cls) else objects[cls] = impl
    }
}
