// Stand-in for the host app's MVP view marker com.yy.framework.core.ui.mvp.IMvpView.
package com.yy.framework.core.ui.mvp

interface IMvpView
