// Stand-in for the host app's toast helper com.yy.base.utils.ToastUtils.
package com.yy.base.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** Shows a toast; [config] may set the toast's view and gravity before it is shown. */
    @JvmStatic
    @JvmOverloads
    fun showToast(ctx: Context?, text: CharSequence?, duration: Int, config: (Toast.() -> Unit)? = null) {
        ctx ?: return
        val toast = Toast.makeText(ctx, text ?: "", duration)
        config?.invoke(toast)
        toast.show()
    }
}
