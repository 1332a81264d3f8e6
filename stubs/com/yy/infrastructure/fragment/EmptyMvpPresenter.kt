// Stand-in for the host app's no-op presenter com.yy.infrastructure.fragment.EmptyMvpPresenter.
package com.yy.infrastructure.fragment

import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvp.LiteMvpPresenter

/** The presenter of pages that need none. */
class EmptyMvpPresenter(env: BaseEnv) : LiteMvpPresenter<Any>(env)
