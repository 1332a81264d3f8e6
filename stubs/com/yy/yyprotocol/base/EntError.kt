// Stand-in for the host protocol layer's error com.yy.yyprotocol.base.EntError.
package com.yy.yyprotocol.base

/** Why a protocol request failed. */
class EntError(val code: Int = 0, val message: String? = null) {
    override fun toString(): String = "EntError(code=$code, message=$message)"
}
