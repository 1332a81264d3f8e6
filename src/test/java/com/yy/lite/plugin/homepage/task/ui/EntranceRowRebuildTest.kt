/*
 * Detaches and reattaches the home fragment so its views are rebuilt, then reads the notification
 * centre's private listener map by reflection. It checks that every entrance row still listening
 * for the AUTH login id is attached to a window.
 */
package com.yy.lite.plugin.homepage.task.ui

import com.yy.framework.core.NotificationCenter
import com.yy.lite.example.ExampleHost
import com.yy.yylite.login.event.LoginNotifyId
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A row dropped with its rebuilt screen stayed a login listener of the notification centre for good. */
@RunWith(RobolectricTestRunner::class)
class EntranceRowRebuildTest {
    @Test
    fun rebuiltRowLeavesTheLoginListeners() {
        val host = ExampleHost().start()
        val fm = host.activity.supportFragmentManager
        val home = fm.findFragmentByTag("host-home")!!
        fm.beginTransaction().detach(home).commitNow()
        fm.beginTransaction().attach(home).commitNow()
        host.step("wait:1000")
        // Reflection depends on the field being named listeners; a rename makes this test fail
        // with an exception.
        val listeners = NotificationCenter::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .get(NotificationCenter.getInstance()) as Map<*, *>
        val rows = (listeners[LoginNotifyId.AUTH] as List<*>).filterIsInstance<TopTaskEntranceView>()
        // Every visible row must also be among the listeners, so the rebuilt row did register.
        assertTrue(rows.all { it.isAttachedToWindow } && host.visibleViews().filterIsInstance<TopTaskEntranceView>().all { it in rows })
        host.stop()
    }
}
