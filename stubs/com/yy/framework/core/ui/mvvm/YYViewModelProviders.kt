// Stand-in for the host app's view model factory com.yy.framework.core.ui.mvvm.YYViewModelProviders.
package com.yy.framework.core.ui.mvvm

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yy.framework.core.BaseEnv

/** View models are kept in the given fragment's store (one per class and fragment), built with a BaseEnv. */
object YYViewModelProviders {
    private val env = BaseEnv()

    private val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(BaseEnv::class.java).newInstance(env)
    }

    @JvmStatic
    fun of(fragment: Fragment): Provider = Provider(ViewModelProvider(fragment, factory))

    class Provider internal constructor(private val provider: ViewModelProvider) {
        fun <T : YYViewModel> get(cls: Class<T>): T = provider.get(cls)
    }
}
