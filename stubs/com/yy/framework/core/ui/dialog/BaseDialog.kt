// Stand-in for the host app's dialog content contract com.yy.framework.core.ui.dialog.BaseDialog.
package com.yy.framework.core.ui.dialog

import android.app.Dialog

interface BaseDialog {
    /** Fills the shown dialog. */
    fun init(dialog: Dialog)

    fun getId(): Int
}
