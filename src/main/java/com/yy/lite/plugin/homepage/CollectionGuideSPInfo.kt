/*
 * Wraps a mutable map of string keys to integer values in one data holder.
 */
package com.yy.lite.plugin.homepage

import com.yy.base.utils.DontProguardClass

@DontProguardClass
data class CollectionGuideSPInfo(
    var config: MutableMap<String, Int>
)
