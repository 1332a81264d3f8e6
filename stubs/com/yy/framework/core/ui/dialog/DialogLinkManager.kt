// Stand-in for the host app's dialog helper com.yy.framework.core.ui.dialog.DialogLinkManager.
package com.yy.framework.core.ui.dialog

import android.app.AlertDialog
import android.content.Context

class DialogLinkManager(private val context: Context?) {

    interface OkDialogListener {
        fun onOk()
    }

    /** Shows a title, a message and one button that runs [listener] and closes the dialog. */
    fun showTitleAndMessageOkDialog(
        title: CharSequence?, message: CharSequence?, okText: CharSequence?,
        cancelable: Boolean, canceledOnTouchOutside: Boolean, listener: OkDialogListener?
    ) {
        val ctx = context ?: return
        AlertDialog.Builder(ctx)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okText) { dialog, _ ->
                dialog.dismiss()
                listener?.onOk()
            }
            .setCancelable(cancelable)
            .create()
            .apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
            .show()
    }
}
