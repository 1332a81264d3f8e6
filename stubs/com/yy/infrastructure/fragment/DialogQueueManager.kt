// Stand-in for the host app's per-page dialog queue, reached as BaseFragment.dialogQueueManager (its real name is not visible).
package com.yy.infrastructure.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.LinkedList

/** Shows the dialogs given to it one at a time in the page's child fragment manager; the next shows when the last is gone. */
class DialogQueueManager(private val host: Fragment) {
    private val queue = LinkedList<Pair<AbstractDialogFragment, String>>()
    private var showing: AbstractDialogFragment? = null
    private var watching = false

    fun showDialogInQueue(dialog: AbstractDialogFragment, tag: String) {
        queue.add(dialog to tag)
        showNext()
    }

    private fun showNext() {
        if (showing != null || !host.isAdded) return
        val (dialog, tag) = queue.poll() ?: return
        val fm = host.childFragmentManager
        if (!watching) {
            watching = true
            fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    if (f === showing) {
                        showing = null
                        showNext()
                    }
                }
            }, false)
        }
        showing = dialog
        dialog.show(fm, tag)
    }
}
