/*
 * Contract between a named task that accepts TaskState changes and the listener that receives its
 * countdown ticks.
 */
package com.yy.lite.plugin.homepage.makemoney.task

interface TaskContract {

    interface Task {
        fun getTaskName() : String

        fun setState(state: TaskState)
    }

    interface CountDownCall {
        fun onTick(seconds : Int)
        fun onFinish()
        fun onCancel()
    }
}
