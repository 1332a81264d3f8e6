/*
 * Base fragment that creates its content view once and returns that same view on every later
 * onCreateView, so the view and its state survive being detached and reattached. initView runs
 * only after that first creation, once the view has been tagged with the fragment and its
 * coroutine scope. The scope uses the UI dispatcher with a SupervisorJob and is cancelled only in
 * onDestroy, so it outlives each separate view lifecycle. getViewById caches its lookups until
 * onDestroyView clears them.
 */
package com.yy.lite.plugin.homepage.ui.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class AbsInnerFragment : Fragment() {

    private val lifecycleScopeLazy = lazy { CoroutineScope(CoroutinesTask.UI + SupervisorJob()) }
    private var innerView: View? = null
    private var viewCache: HashMap<Int, View?>? = null
    var tabIndex: Int = -1

    protected fun getInnerView(): View? {
        return innerView
    }

    private var isFirstCreate: Boolean = true
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // innerView is never cleared in onDestroyView, so a repeated call finds it set and skips
        // createView.
        isFirstCreate = innerView == null
        if (isFirstCreate) {
            innerView = createView(inflater, container, savedInstanceState)
        }
        return innerView
    }

    @Deprecated(
        message = "不会起作用",
        replaceWith = ReplaceWith("super.onViewCreated(view, savedInstanceState)", "androidx.fragment.app.Fragment")
    )
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the tags and initView to one run per created view, not one per reattachment.
        if (isFirstCreate) {
            view.setTag(2020060111, this)
            view.setTag(2020060112, mLifecycleScope)
            view.setTag(2020061110, this)
            initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        KLog.i("BaseInnerFragment") { "onDestroy ${this@AbsInnerFragment}" }
        mLifecycleScope.cancel()
    }

    protected val mLifecycleScope by lifecycleScopeLazy

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    abstract fun initView()

    open fun getViewById(id: Int): View? {
        with(viewCache ?: (hashMapOf<Int, View?>().also { viewCache = it })) {
            return this[id] ?: let {
                // Returns null without caching when there is no view yet; a cached null also lands
                // here and is looked up again.
                val view = view ?: return null
                this[id] = view.findViewById(id)
                this[id]
            }
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
