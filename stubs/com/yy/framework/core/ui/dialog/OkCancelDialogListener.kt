// Stand-in for the host app's dialog callback com.yy.framework.core.ui.dialog.OkCancelDialogListener.
package com.yy.framework.core.ui.dialog

interface OkCancelDialogListener {
    fun onOk()
    fun onCancel()
}
