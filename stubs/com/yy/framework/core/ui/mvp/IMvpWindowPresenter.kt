// Stand-in for the host app's window presenter marker com.yy.framework.core.ui.mvp.IMvpWindowPresenter.
package com.yy.framework.core.ui.mvp

/** A presenter of a window page showing the view [V]. */
interface IMvpWindowPresenter<V>
