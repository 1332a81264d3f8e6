// Stand-in for the host app's MVP page base com.yy.infrastructure.fragment.ExtraFragment.
package com.yy.infrastructure.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvp.LiteMvpPresenter
import com.yy.framework.core.ui.mvp.MvpPresenter
import java.lang.reflect.ParameterizedType

/**
 * A page with a presenter of type [P] (built with a BaseEnv in onCreate, with this page attached as
 * its view [V]). The back key goes to onBackPressed(), which closes the page.
 */
abstract class ExtraFragment<P, V> : BaseFragment() {
    private var mPresenter: P? = null

    @Suppress("UNCHECKED_CAST")
    val presenter: P
        get() = mPresenter as P

    /** The view behind the status bar, if the page has one. */
    protected var mStatusBarBg: View? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter()
        when (val p = mPresenter) {
            is LiteMvpPresenter<*> -> {
                (p as LiteMvpPresenter<Any?>).attachView(this)
                p.onCreate(savedInstanceState)
            }
            is MvpPresenter<*> -> (p as MvpPresenter<Any?>).attachView(this)
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun createPresenter(): P? {
        var type = javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType && type.rawType == ExtraFragment::class.java) {
                val cls = type.actualTypeArguments[0] as? Class<*> ?: return null
                return cls.getConstructor(BaseEnv::class.java).newInstance(BaseEnv()) as P
            }
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!keepPreviousWindowStatusBarStyle()) {
            handleStatusBar(mStatusBarBg)
        }
        view.post {
            if (isAdded) onEnterAnimationEnd()
        }
    }

    /** Runs once the page has finished coming in. */
    open fun onEnterAnimationEnd() {
    }

    /** The back key (or the page's back button): closes the page. */
    open fun onBackPressed() {
        finish()
    }

    /** Styles the status bar for this page; true when the page did it. */
    open fun handleStatusBar(statusBarBg: View?): Boolean = false

    override fun onDestroy() {
        when (val p = mPresenter) {
            is LiteMvpPresenter<*> -> p.onDestroy()
            is MvpPresenter<*> -> p.onDestroy()
        }
        super.onDestroy()
    }
}
