/*
 * Fixed log message supplier, passed where a () -> String is expected.
 */
package com.yy.lite.plugin.homepage

object DoAfterYYPConnectedLog : () -> String {
    override fun invoke(): String {
        return "doAfterYYPConnected"
    }
}
