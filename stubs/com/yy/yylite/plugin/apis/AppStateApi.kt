// Stand-in for the host app's com.yy.yylite.plugin.apis.AppStateApi (the app's start-up step, as LiveData).
package com.yy.yylite.plugin.apis

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface AppStateApi {
    val runningStep: LiveData<RunningStep>
}

enum class RunningStep { STARTING, ESSENTIAL_INIT_FINISHED, ALL_INIT_FINISHED }

/** Holds the step the host sets (`runningStep.value = ...`). */
class SimpleAppStateApi : AppStateApi {
    override val runningStep = MutableLiveData<RunningStep>()
}
