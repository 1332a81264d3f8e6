/*
 * Shows a dialog with a title, a message, a confirm button and a close icon, and sends each user
 * action to one of three callbacks. The secondary constructor adapts an OkCancelDialogListener:
 * confirm maps to onOk, while both close and cancel map to onCancel. init puts the layout into the
 * dialog window and fills each text or hides it. It then wires listeners that run the matching
 * callback and dismiss the dialog.
 */
package com.yy.lite.plugin.homepage.task.ui

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
import com.yy.framework.core.ui.dialog.BaseDialog
import com.yy.framework.core.ui.dialog.OkCancelDialogListener
import com.yy.lite.plugin.homepage.R

class TaskEntranceClickDialog(
  private var title: String?,
  private var message: String?,
  private var confirmText: String?,
  private var onConfirm: () -> Unit,
  private var onClose: () -> Unit,
  private var onCancel: () -> Unit
) : BaseDialog {

  /**
   * A null listener leaves all three callbacks as no-ops.
   */
  constructor(
    title: String?,
    message: String?,
    confirmText: String?,
    onOkCancelDialogListener: OkCancelDialogListener?
  ) : this(
    title,
    message,
    confirmText,
    { onOkCancelDialogListener?.onOk() },
    { onOkCancelDialogListener?.onCancel() },
    { onOkCancelDialogListener?.onCancel() }
  )

  override fun init(dialog: Dialog) {
    dialog.setCancelable(true)
    // Back press still cancels the dialog, but a touch outside it does nothing.
    dialog.setCanceledOnTouchOutside(false)
    val window = dialog.window
    // Without a window, no content or click listeners are set, though the cancel listener below is
    // still attached.
    if (window != null) {
      window.setContentView(R.layout.hp_layout_task_entrance_click_dialog)
      window.setTextOrHide(R.id.tv_dialog_title, title)
      window.setTextOrHide(R.id.tv_dialog_message, message)
      window.setTextOrHide(R.id.tv_dialog_confirm, confirmText)
      window.findViewById<View>(R.id.tv_dialog_confirm).setOnClickListener {
        onConfirm.invoke()
        dialog.dismiss()
      }
      window.findViewById<View>(R.id.img_dialog_close).setOnClickListener {
        onClose.invoke()
        dialog.dismiss()
      }
    }

    // The buttons call dismiss rather than cancel, so a click runs only its own callback and never
    // this one as well.
    dialog.setOnCancelListener {
      onCancel.invoke()
      dialog.dismiss()
    }
  }

  private fun Window.setTextOrHide(resId: Int, text: String?) {
    val textView = findViewById<TextView>(resId)
    // Null or empty text hides the view with GONE, so the layout collapses around it.
    if (!TextUtils.isEmpty(text)) {
      textView.text = text
    } else {
      textView.visibility = View.GONE
    }
  }

  override fun getId(): Int {
    return 0
  }

}
