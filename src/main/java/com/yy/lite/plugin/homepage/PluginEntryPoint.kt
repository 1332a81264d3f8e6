/*
 * Single home page plug-in entry driven by the plug-in manager. initialize needs the router
 * service to be queryable, sets up HomePagePluginServiceManager, then observes the app running
 * step forever so task reward state is cleared and released once essential init finishes.
 * terminate leaves the web activity group through the live controller service when that service
 * resolves.
 */
package com.yy.lite.plugin.homepage

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.yy.android.small.pluginbase.IPluginEntryPoint
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.appbase.service.IVideoLiveService
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.reward.model.TaskRewardManager
import com.yy.lite.plugin.homepage.reward.view.TaskRewardController
import com.yy.router.BaseRouterService
import com.yy.yylite.plugin.apis.AppStateApi
import com.yy.yylite.plugin.apis.RunningStep

enum class PluginEntryPoint : IPluginEntryPoint {
    INSTANCE;

    companion object {
        private const val TAG = "homePageEntry"
        /**
         * Type and id of the group joined once the live plug-in is ready and left on terminate.
         */
        const val WEB_ACTIVITY_GROUP_TYPE = 26L
        const val WEB_ACTIVITY_GROUP_ID = 1L
    }

    override fun initialize(manager: IPluginManager) {
        KLog.i(TAG) { "@PluginInitialize_homepage start" }

        KLog.i(TAG) { "@PluginInitialize do init: homepage" }

        // A null query result throws before any setup runs, so a later call repeats the whole
        // initialization.
        manager.query(BaseRouterService::class.java)
            ?: throw RuntimeException("plugin apis not registered yet, initialize should be called by small again later")

        HomePagePluginServiceManager.init(manager)
        KLog.i(TAG) { "@PluginInitialize do init: PluginServiceManager" }
        // Registered only after init, because pluginApis is read from the initialized manager.
        HomePagePluginServiceManager.pluginApis.get(AppStateApi::class.java).runningStep.observeForever(
            PluginRunningStepObserver
        )
        KLog.i(TAG) { "@PluginInitialize_homepage end" }
    }

    /**
     * A singleton object, so every initialize call registers this same observer instance.
     */
    private object PluginRunningStepObserver  : Observer<RunningStep> {
        override fun onChanged(step: RunningStep?) {
            onRunningStep(step)
        }

        private fun onRunningStep(step: RunningStep?) {
            // Any other step, including null, is ignored.
            if (step == RunningStep.ESSENTIAL_INIT_FINISHED) {
                TaskRewardManager.clear()
                TaskRewardController.release()
            }
        }
    }

    /**
     * Does nothing beyond logging the intent action, and skips the log when the action is null.
     */
    override fun mainEntry(intent: Intent, activity: Activity, parentView: ViewGroup) {
        intent.action?.apply {
            KLog.i(TAG) { "main entry action: $this" }
        }
    }

    override fun terminate(manager: IPluginManager) {
        KLog.i(TAG) { "[terminate]" }
        val mRouterService = HomePagePluginServiceManager.routerService
        (mRouterService?.getService("/live/LiveController") as IVideoLiveService?)?.apply {
            leaveGroup(WEB_ACTIVITY_GROUP_TYPE, WEB_ACTIVITY_GROUP_ID)
        }
    }
}
