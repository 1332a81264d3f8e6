// Stand-in for the host app's fragment base com.yy.infrastructure.fragment.BaseFragment.
package com.yy.infrastructure.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yy.infrastructure.nav.NavManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A fragment that builds its view in onCreateView(inflater, container) and sets it up in initView(),
 * which runs once the view exists.
 */
abstract class BaseFragment : Fragment() {
    /** Cancelled when the fragment is destroyed. */
    val lifecycleScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Dialogs of this page, shown one at a time. */
    val dialogQueueManager: DialogQueueManager? by lazy { DialogQueueManager(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    open fun initView() {
    }

    /** Whether the page keeps the status bar style of the page below it. */
    open fun keepPreviousWindowStatusBarStyle(): Boolean = false

    /** Whether the page's content view is kept instead of being cleared by the host. */
    open fun shouldKeepView(): Boolean = false

    /** Closes this page. */
    fun finish() {
        NavManager.finish(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleScope.cancel()
    }
}
