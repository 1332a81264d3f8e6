/*
 * Describes one entrance item; only entranceId is a var, so it alone can change after
 * construction.
 */
package com.yy.lite.plugin.homepage.task.model

import androidx.annotation.Keep

@Keep
data class EntranceModel(
    val title: String?,
    val id: Int,
    val type: Int,
    val uri: String?,
    val login: Int,
    val sort: Int,
    val show: Int,
    val pic: String?,
    val always: Int,
    //显示状态
    val stateNeed: Int,
    var entranceId: Int
) {

    // leaves out always and entranceId
    override fun toString(): String {
        // Two models that print the same text can still differ in always or entranceId, which the
        // generated equals still compares.
        return "EntranceModel(title=$title,id=$id,type=$type,uri=$uri,login=$login,sort=$sort,show=$show,pic=$pic,stateNeed=$stateNeed)"
    }
}
