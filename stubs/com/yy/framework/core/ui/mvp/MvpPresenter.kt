// Stand-in for the host app's presenter base com.yy.framework.core.ui.mvp.MvpPresenter.
package com.yy.framework.core.ui.mvp

import com.yy.framework.core.BaseEnv

abstract class MvpPresenter<V>(env: BaseEnv) {
    protected var mView: V? = null

    fun attachView(view: V) {
        mView = view
    }

    /** Called when the view goes away; drops the view. */
    open fun onDestroy() {
        mView = null
    }
}
