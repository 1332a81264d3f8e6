/*
 * Window presenter contract that adds nothing to IMvpWindowPresenter<Any>.
 */
package com.yy.lite.plugin.homepage.act

import com.yy.framework.core.ui.mvp.IMvpWindowPresenter

interface H5WindowPresenter : IMvpWindowPresenter<Any> {

}
