/*
 * Builds "run result: " followed by the result's string form, which prints null as "null".
 */
package com.yy.lite.plugin.homepage

internal class RunResultMessage(private val result: Any?) : () -> String {
    override operator fun invoke(): String {
        return "run result: $result"
    }

}
