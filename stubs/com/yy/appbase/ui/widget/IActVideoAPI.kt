// Stand-in for the host app's com.yy.appbase.ui.widget.IActVideoAPI (only its TaskStatus value is used).
package com.yy.appbase.ui.widget

interface IActVideoAPI {
    /** The watch-task state shown with a video; 1 means the task is running. */
    data class TaskStatus(val status: Int)
}
