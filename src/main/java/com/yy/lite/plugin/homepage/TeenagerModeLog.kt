/*
 * Log message supplier for teenager mode state; a null isOpen prints as "null".
 */
package com.yy.lite.plugin.homepage

class TeenagerModeLog(private val isOpen: Boolean?) : () -> String {
    override fun invoke(): String {
        return "isTeenagerModeLiveData: isOpen -> $isOpen"
    }
}
