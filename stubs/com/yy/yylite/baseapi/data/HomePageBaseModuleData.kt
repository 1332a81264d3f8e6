// Stand-in for the host app's com.yy.yylite.baseapi.data.HomePageBaseModuleData (one item of the homepage feed).
package com.yy.yylite.baseapi.data

import java.util.UUID

/**
 * [type] and [data] are read both as properties and through getType()/getData(), so their JVM accessors are renamed
 * and the getters are written out.
 */
class HomePageBaseModuleData(
    val moduleId: Int,
    val moduleType: Int,
    itemType: Int,
    moduleData: Any? = null
) {
    @get:JvmName("type_")
    val type: Int = itemType

    @get:JvmName("data_")
    @set:JvmName("data_")
    var data: Any? = moduleData

    val uuid: String = UUID.randomUUID().toString()

    var position: Int = 0

    var subPosition: Int = 0

    fun getType(): Int = type

    fun getData(): Any? = data

    override fun toString(): String = "HomePageBaseModuleData(moduleId=$moduleId, moduleType=$moduleType, type=$type, uuid=$uuid, data=$data)"
}
