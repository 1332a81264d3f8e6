/*
 * Starts the host and waits until the reward task status has been loaded. It then moves the host's
 * running step to ESSENTIAL_INIT_FINISHED and checks that the reward manager and the controller
 * have dropped their state.
 */
package com.yy.lite.plugin.homepage.reward

import com.yy.lite.example.ExampleHost
import com.yy.lite.plugin.homepage.reward.model.TaskRewardManager
import com.yy.lite.plugin.homepage.reward.view.TaskRewardController
import com.yy.yylite.plugin.apis.AppStateApi
import com.yy.yylite.plugin.apis.RunningStep
import com.yy.yylite.plugin.apis.SimpleAppStateApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** When the host's running step becomes ESSENTIAL_INIT_FINISHED the reward state is reset. */
@RunWith(RobolectricTestRunner::class)
class RewardResetTest {
    @Test
    fun hostInitFinishedResetsTheRewardState() {
        val host = ExampleHost().start()
        // Three seconds gives the task status time to load; the non-null check makes the later
        // null check meaningful.
        host.step("wait:3000")
        assertNotNull(TaskRewardManager.getTaskStatus())
        (host.apis[AppStateApi::class.java] as SimpleAppStateApi).runningStep.value = RunningStep.ESSENTIAL_INIT_FINISHED
        assertNull(TaskRewardManager.getTaskStatus())
        assertNull(TaskRewardController.mRewardConfig)
        // Progress is read from its LiveData and must be exactly 0.0, with zero tolerance.
        assertEquals(0.0, TaskRewardController.getCurrentProgress().value!!, 0.0)
        host.stop()
    }
}
