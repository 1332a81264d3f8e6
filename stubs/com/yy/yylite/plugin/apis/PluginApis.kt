// Stand-in for the host app's com.yy.yylite.plugin.apis.PluginApis (the host's API registry handed to plug-ins).
package com.yy.yylite.plugin.apis

interface PluginApis {
    operator fun <T> get(clazz: Class<T>): T
}

/** A registry that returns what was registered; the plain API stand-ins of this package are registered up front. */
open class PluginApisRegistry : PluginApis {
    private val apis = HashMap<Class<*>, Any>()

    init {
        register(AppStateApi::class.java, SimpleAppStateApi())
        register(CommonInfoApi::class.java, SimpleCommonInfoApi())
        register(UnifyConfigApi::class.java, SimpleUnifyConfigApi())
        register(AbTestApi::class.java, SimpleAbTestApi())
    }

    fun <T : Any> register(clazz: Class<T>, api: T) {
        apis[clazz] = api
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(clazz: Class<T>): T =
        apis[clazz] as T? ?: throw IllegalArgumentException("no plug-in api registered for ${clazz.name}")
}
