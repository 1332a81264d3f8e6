// Stand-in for the host app's com.yy.yylite.plugin.apis.AbTestApi (A/B experiment values by key).
package com.yy.yylite.plugin.apis

interface AbTestApi {
    fun getExperimentValue(key: String): String
}

/** Returns the values the host puts in [values]; "" for an unknown experiment. */
class SimpleAbTestApi(val values: MutableMap<String, String> = HashMap()) : AbTestApi {
    override fun getExperimentValue(key: String): String = values[key] ?: ""
}
