/*
 * Supplies the fixed text "run error" as a lazily built message.
 */
package com.yy.lite.plugin.homepage

internal object RunErrorMessage : () -> String {
    override operator fun invoke(): String {
        return "run error"
    }

}
