/*
 * Presenter with no members of its own, built on LiteMvpPresenter with view type Any.
 */
package com.yy.lite.plugin.homepage.act

import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvp.LiteMvpPresenter

class H5ActivityPresenter(baseEnv: BaseEnv) : LiteMvpPresenter<Any>(baseEnv), H5WindowPresenter {

}
