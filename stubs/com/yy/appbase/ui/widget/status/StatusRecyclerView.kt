// Stand-in for the host app's com.yy.appbase.ui.widget.status.StatusRecyclerView (a RecyclerView that shows empty / network-error states).
package com.yy.appbase.ui.widget.status

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class StatusRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    enum class Status { CONTENT, EMPTY, NETWORK_ERROR }

    var status: Status = Status.CONTENT
        private set

    fun haveData(): Boolean = (adapter?.itemCount ?: 0) > 0

    fun showEmptyStatus() {
        status = Status.EMPTY
    }

    fun showNetWorkErrorStatus() {
        status = Status.NETWORK_ERROR
    }
}
