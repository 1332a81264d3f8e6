// Stand-in for the plug-in framework's entry contract com.yy.android.small.pluginbase.IPluginEntryPoint.
package com.yy.android.small.pluginbase

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup

interface IPluginEntryPoint {
    fun initialize(manager: IPluginManager)

    fun mainEntry(intent: Intent, activity: Activity, parentView: ViewGroup)

    fun terminate(manager: IPluginManager)
}
