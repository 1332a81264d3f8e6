// Stand-in for the host app's lazy logger com.yy.base.logger.KLog (prints to System.out).
package com.yy.base.logger

object KLog {
    @JvmStatic fun v(tag: String?, msg: () -> Any?) = print("V", tag, msg(), null)
    @JvmStatic fun d(tag: String?, msg: () -> Any?) = print("D", tag, msg(), null)
    @JvmStatic fun i(tag: String?, msg: () -> Any?) = print("I", tag, msg(), null)
    @JvmStatic fun i(tag: String?, msg: String?) = print("I", tag, msg, null)
    @JvmStatic fun w(tag: String?, msg: () -> Any?) = print("W", tag, msg(), null)
    @JvmStatic fun e(tag: String?, msg: () -> Any?) = print("E", tag, msg(), null)
    @JvmStatic fun e(msg: () -> Any?) = print("E", null, msg(), null)
    @JvmStatic fun e(tag: String?, t: Throwable?, msg: () -> Any? = { "" }) = print("E", tag, msg(), t)
    @JvmStatic fun e(tag: String?, msg: String?, t: Throwable?) = print("E", tag, msg, t)

    private fun print(level: String, tag: String?, msg: Any?, t: Throwable?) {
        println("$level/$tag: $msg" + (t?.let { " : $it" } ?: ""))
    }
}
