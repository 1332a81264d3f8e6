/*
 * HomeVideoModule holds the settings of one home page module in mutable fields, along with an
 * array of HomeVideoModuleResource entries. Kotlin data classes compare array properties by
 * reference, so equals and hashCode are written out by hand to use array content instead. The two
 * overrides must cover the same fields so that equal modules always hash equally.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.utils.DontProguardClass

/**
 * <p>模块
 */
@DontProguardClass
data class HomeVideoModule constructor(
    var limitNum: Int,

    var guessAutoPlay: Int,

    var smallVideoPosArr: String = "",

    var code: Int,

    var uninterested: Int,

    var silentPlay: Int,

    var pageable: Int,

    var sort: Int,

    var type: Int,

    var url: String = "",

    var subbiz: String = "",

    var head: Int,

    var biz: String = "",

    var subName: String = "",

    var name: String = "",

    var oldModuleId: Long,

    var id: Int,

    var gameStyle: Int,

    var status: Int,

    var isLastPage: Int,

    var extendInfoJson: String = "",

    var resources: Array<HomeVideoModuleResource>
) {

    // Compares resources by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other yields a null javaClass and returns false, and a subclass instance never
        // equals a HomeVideoModule.
        if (javaClass != other?.javaClass) return false

        // The class check above guarantees this cast succeeds.
        other as HomeVideoModule

        // Fields are checked in declaration order, and the first mismatch returns false; String
        // fields are compared by content through ==.
        if (limitNum != other.limitNum) return false
        if (guessAutoPlay != other.guessAutoPlay) return false
        if (smallVideoPosArr != other.smallVideoPosArr) return false
        if (code != other.code) return false
        if (uninterested != other.uninterested) return false
        if (silentPlay != other.silentPlay) return false
        if (pageable != other.pageable) return false
        if (sort != other.sort) return false
        if (type != other.type) return false
        if (url != other.url) return false
        if (subbiz != other.subbiz) return false
        if (head != other.head) return false
        if (biz != other.biz) return false
        if (subName != other.subName) return false
        if (name != other.name) return false
        if (oldModuleId != other.oldModuleId) return false
        if (id != other.id) return false
        if (gameStyle != other.gameStyle) return false
        if (status != other.status) return false
        if (isLastPage != other.isLastPage) return false
        if (extendInfoJson != other.extendInfoJson) return false
        // Both arrays must have the same length, and each pair of elements must be equal under the
        // resource's own equals; two empty arrays count as equal.
        if (!resources.contentEquals(other.resources)) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, so limitNum 2 and guessAutoPlay 1
        // give 31*2+1 = 63; Int overflow simply wraps.
        var result = limitNum
        result = 31 * result + guessAutoPlay
        result = 31 * result + smallVideoPosArr.hashCode()
        result = 31 * result + code
        result = 31 * result + uninterested
        result = 31 * result + silentPlay
        result = 31 * result + pageable
        result = 31 * result + sort
        result = 31 * result + type
        result = 31 * result + url.hashCode()
        result = 31 * result + subbiz.hashCode()
        result = 31 * result + head
        result = 31 * result + biz.hashCode()
        result = 31 * result + subName.hashCode()
        result = 31 * result + name.hashCode()
        // The Long hash folds both 32-bit halves into an Int.
        result = 31 * result + oldModuleId.hashCode()
        result = 31 * result + id
        result = 31 * result + gameStyle
        result = 31 * result + status
        result = 31 * result + isLastPage
        result = 31 * result + extendInfoJson.hashCode()
        // Every field is a var, so changing any field or any array element changes this hash.
        result = 31 * result + resources.contentHashCode()
        return result
    }
}
