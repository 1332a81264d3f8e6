/*
 * Lifecycle states a Task accepts. CountDownTask stops its countdown on FINISH or CANCEL.
 */
package com.yy.lite.plugin.homepage.makemoney.task

enum class TaskState {
    NONE,
    CREATE,
    CANCEL,
    FINISH
}
