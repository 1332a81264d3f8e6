/*
 * Shows a list of speedup items from a ViewStub, visible only while the shared money info says the
 * button is locked and the speedup list has items. Call observeData once; it ties both LiveData
 * observers and a lifecycle observer to the fragment. A change to either LiveData re-runs
 * refreshSpeedupList, and each resume asks the view model to refresh the list. The stub is
 * inflated lazily on the first refresh that touches rootView. Each row attached to the window is
 * reported along with whether the host is a dialog.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.tab

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.logger.KLog
import com.yy.infrastructure.fragment.AbstractDialogFragment
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.makemoney.viewmodel.MakeMoneyModeViewModel
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter

class UnlockStubController(private val viewStub: ViewStub, private val fragment: Fragment) {
    /**
     * Whether the host is a dialog is read once, when the adapter is first used.
     */
    private val adapter by lazy { MakeMoneySpeedupAdapter(isInDialog()) }
    /**
     * Lazy access means ViewStub.inflate runs at most once, because a stub can only be inflated a
     * single time.
     */
    private val rootView by lazy {
        (viewStub.inflate() as ViewGroup).apply {
            findViewById<RecyclerView>(R.id.hp_speedup_list_rv).apply {
                adapter = this@UnlockStubController.adapter
                // Vertical scrolling and nested scrolling are both turned off, so the list never
                // scrolls on its own.
                layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                isNestedScrollingEnabled = false
                addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                    // Fires on every attach, including re-attach after a refresh, so one item may
                    // be reported more than once.
                    override fun onChildViewAttachedToWindow(view: View) {
                        val pos = getChildAdapterPosition(view)
                        KLog.d(TAG) { "onChildViewAttachedToWindow pos:$pos" }
                        HomepageTabReporter.reportSpeedupShow(
                            this@UnlockStubController.adapter.getItemType(pos),
                            isInDialog()
                        )
                    }

                    override fun onChildViewDetachedFromWindow(view: View) {
                    }
                })
            }
        }
    }

    /**
     * A shared object rather than a fragment-scoped instance, so its state outlives this
     * controller.
     */
    private val viewModel by lazy { MakeMoneyModeViewModel }

    private fun isInDialog(): Boolean {
        return fragment is AbstractDialogFragment
    }

    /**
     * Calling this more than once adds duplicate observers, and each change would then refresh the
     * list several times.
     */
    fun observeData() {
        viewModel.moneyInfo.observe(fragment, Observer {
            refreshSpeedupList()
        })
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        onResume()
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        // The observer removes itself so it does not stay on the destroyed
                        // lifecycle.
                        fragment.lifecycle.removeObserver(this)
                    }
                    else -> {
                    }
                }
            }
        })
        viewModel.speedupList.observe(fragment, Observer {
            refreshSpeedupList()
        })
    }


    private fun onResume() {
        KLog.i(TAG) {
            "onResume"
        }
        viewModel.refreshSpeedupList()
    }

    /**
     * With locked true and three items, the list shows them. With locked true and an empty list,
     * it is hidden. With locked true and a null list, nothing changes and the stub stays
     * uninflated.
     */
    private fun refreshSpeedupList() {
        // A null money info counts as unlocked.
        val locked = viewModel.moneyInfo.value?.getBtnLocked() == true
        if (locked) {
            viewModel.speedupList.value?.run {
                if (this.isEmpty()) {
                    rootView.visibility = View.GONE
                } else {
                    rootView.visibility = View.VISIBLE
                    adapter.updateData(this)
                }
            }
        } else {
            // Reading rootView here inflates the stub, even though it is only hidden.
            rootView.visibility = View.GONE
            KLog.i(TAG) {
                "mMakeMoneyInfoLiveData btnLocked:${viewModel.moneyInfo.value?.getBtnLocked()}"
            }
        }
    }

    companion object {
        private const val TAG = "MakeMoneySpeedupDelegate"
    }
}
