// Stand-in for the host app's MVVM page base com.yy.infrastructure.fragment.BaseMvvmFragment.
package com.yy.infrastructure.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.yy.infrastructure.nav.NavManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** A page that builds its view in onCreateView(inflater, container); the back key goes to onBackPressed(), which closes it. */
abstract class BaseMvvmFragment : Fragment() {
    /** Cancelled when the fragment is destroyed. */
    val lifecycleScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    open fun onBackPressed() {
        finish()
    }

    /** Closes this page. */
    fun finish() {
        NavManager.finish(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleScope.cancel()
    }
}
