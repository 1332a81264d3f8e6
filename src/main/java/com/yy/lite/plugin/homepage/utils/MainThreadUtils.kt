/*
 * Runs a block on the main thread: at once if the caller is already on it, otherwise by launching
 * it on the UI coroutine dispatcher.
 */
package com.yy.lite.plugin.homepage.utils

import android.os.Looper
import com.yy.base.taskexecutor.CoroutinesTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun runOnMainThread(task: () -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
        task.invoke()
    } else {
        GlobalScope.launch(CoroutinesTask.UI) {
            task()
        }
    }
}
