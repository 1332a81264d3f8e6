/*
 * A file-private object that acts as a no-argument function and returns the fixed tag
 * "[slideLeft]" for log messages.
 */
package com.yy.lite.plugin.homepage.horizontal.viewmodel

private object SlideLeftLogLambda : () -> String {
    override fun invoke(): String {
        return "[slideLeft]"
    }
}
