// Stand-in for the host app's view model base com.yy.framework.core.ui.mvvm.YYViewModel.
package com.yy.framework.core.ui.mvvm

import androidx.lifecycle.ViewModel
import com.yy.framework.core.BaseEnv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** A view model built with the host's [BaseEnv]; its scope is cancelled when it is cleared. */
abstract class YYViewModel(env: BaseEnv) : ViewModel() {
    protected val mLifecycleScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        super.onCleared()
        mLifecycleScope.cancel()
    }
}
