// Stand-in for the host app's coroutine dispatchers com.yy.base.taskexecutor.CoroutinesTask.
package com.yy.base.taskexecutor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutinesTask {
    /** The main-thread dispatcher. */
    @JvmStatic
    val UI: CoroutineDispatcher get() = Dispatchers.Main
}
