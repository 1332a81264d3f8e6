/*
 * Immutable pairing of a position with a visibility flag.
 */
package com.yy.lite.plugin.homepage

data class HomeRedCount(val pos: Int, val isVisible: Boolean)
