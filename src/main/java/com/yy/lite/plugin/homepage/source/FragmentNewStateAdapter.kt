/*
 * Hosts page fragments for a RecyclerView-based pager. Binding, attaching, recycling and
 * refreshing all go through two shared maps: mFragments for each page's fragment, and
 * mItemIdToContainer for the holder container currently showing each page. Binding creates a
 * fragment only when the page has none. Placement waits until the holder is attached. A fragment
 * that is not yet added is added with commitNow, or later if the fragment manager's state is
 * saved. Its view is moved into the container as soon as it exists.
 */
package com.yy.lite.plugin.homepage.source

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.LongSparseArray
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * A pager adapter that keeps one fragment per page in [mFragments], keyed by item id. Item ids are
 * the positions, so subclasses may read a key as a page index. A fragment is added once its holder
 * is attached, its view is put into the holder's container, and it is removed when the holder is
 * recycled or by refreshFragments().
 */
abstract class FragmentNewStateAdapter(
    private val mFragmentManager: FragmentManager,
    private val mLifecycle: Lifecycle
) : RecyclerView.Adapter<FragmentViewHolder>() {

    /**
     * Protected so subclasses can look up the fragment of a page.
     */
    protected val mFragments = LongSparseArray<Fragment>()

    /**
     * Item id -> id of the container its fragment is shown in.
     */
    private val mItemIdToContainer = LongSparseArray<Int>()

    init {
        // Stable ids make RecyclerView keep item ids across notifyDataSetChanged(), and both maps
        // rely on them to match holders to pages.
        super.setHasStableIds(true)
    }

    abstract fun createFragment(position: Int): Fragment

    /**
     * Because the id is the position, a page that moves to another position counts as a different
     * item.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * For example, with 5 items, ids 0 to 4 are kept and id 5 counts as gone.
     */
    fun containsItem(itemId: Long): Boolean = itemId in 0 until itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentViewHolder {
        return FragmentViewHolder.createHolder(parent)
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int) {
        val itemId = holder.itemId
        // The container's view id is what ties this holder to an item in mItemIdToContainer.
        val containerId = holder.getContainer().id
        // A holder re-bound to another page drops the fragment of the page it showed before.
        itemIdOfContainer(containerId)?.let { boundItemId ->
            if (boundItemId != itemId) {
                removeFragment(boundItemId)
            }
        }
        mItemIdToContainer.put(itemId, containerId)
        if (mFragments.get(itemId) == null) {
            // An existing fragment is reused, so rebinding the same page keeps its fragment.
            mFragments.put(itemId, createFragment(position))
        }
        // A holder that is not attached yet is placed later, by onViewAttachedToWindow().
        if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
            placeFragmentInViewHolder(holder)
        }
        // Runs after every bind, so stale fragments are dropped on the first bind after the list
        // shrinks.
        gcFragments()
    }

    override fun onViewAttachedToWindow(holder: FragmentViewHolder) {
        placeFragmentInViewHolder(holder)
    }

    override fun onViewRecycled(holder: FragmentViewHolder) {
        // Drops the fragment of the item this container last showed, so a page scrolled far away
        // is recreated from scratch.
        itemIdOfContainer(holder.getContainer().id)?.let { removeFragment(it) }
    }

    /**
     * Returning true tells RecyclerView to recycle the holder anyway, so it still passes through
     * onViewRecycled().
     */
    override fun onFailedToRecycleView(holder: FragmentViewHolder): Boolean = true

    /**
     * Drops every cached fragment and rebinds all pages, so each page gets a newly created fragment.
     */
    fun refreshFragments() {
        (0 until mFragments.size()).map { mFragments.keyAt(it) }.forEach { removeFragment(it) }
        notifyDataSetChanged()
    }

    /**
     * Linear scan of the map. Returns null when no item is tied to this container.
     */
    private fun itemIdOfContainer(containerId: Int): Long? {
        for (i in 0 until mItemIdToContainer.size()) {
            if (mItemIdToContainer.valueAt(i) == containerId) {
                return mItemIdToContainer.keyAt(i)
            }
        }
        return null
    }

    /**
     * Fragments of pages that no longer exist (after the list shrank) are removed.
     */
    private fun gcFragments() {
        (0 until mFragments.size()).map { mFragments.keyAt(it) }.filter { !containsItem(it) }.forEach { removeFragment(it) }
    }

    private fun placeFragmentInViewHolder(holder: FragmentViewHolder) {
        // Returns when the page has no fragment, for example after it was removed.
        val fragment = mFragments.get(holder.itemId) ?: return
        val container = holder.getContainer()
        val view = fragment.view
        if (fragment.isAdded) {
            // An added fragment only needs its view moved into this holder's container; a view
            // still to be created is moved there once it exists.
            if (view != null) {
                addViewToContainer(view, container)
            } else {
                addViewWhenCreated(fragment, container)
            }
            return
        }
        if (mFragmentManager.isStateSaved) {
            // No transaction is allowed after the state was saved, so the fragment is added once
            // the lifecycle moves on and the state is writable again.
            mLifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // Stays registered through further events until the state can be written
                    // again.
                    if (mFragmentManager.isStateSaved) {
                        return
                    }
                    source.lifecycle.removeObserver(this)
                    // A holder that was detached in the meantime is skipped. Its next attach
                    // places the fragment.
                    if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
                        placeFragmentInViewHolder(holder)
                    }
                }
            })
            return
        }
        // The fragment is added without a container id: its view is put into the holder's
        // container by hand, so the container need not be findable from the fragment manager.
        addViewWhenCreated(fragment, container)
        // The tag is f plus the item id; for example, page 3 gets tag f3. The view listener is
        // registered before commitNow(), which can create the view synchronously, so the
        // view-created callback is not missed.
        mFragmentManager.beginTransaction().add(fragment, "f${holder.itemId}").commitNow()
    }

    private fun addViewWhenCreated(fragment: Fragment, container: FrameLayout) {
        // Passing false reports only this manager's own fragments, not their child fragments.
        mFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f === fragment) {
                    // Unregisters on its own fragment's view, so each callback fires at most once.
                    fm.unregisterFragmentLifecycleCallbacks(this)
                    addViewToContainer(v, container)
                }
            }
        }, false)
    }

    private fun addViewToContainer(view: View, container: FrameLayout) {
        if (view.parent === container) {
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        // Clears any other page's view left in the container, so the container holds one page.
        container.removeAllViews()
        container.addView(view)
    }

    private fun removeFragment(itemId: Long) {
        mItemIdToContainer.remove(itemId)
        val fragment = mFragments.get(itemId) ?: return
        mFragments.remove(itemId)
        // The view leaves its container first, so the container is emptied even when the fragment
        // is not added.
        fragment.view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        if (fragment.isAdded) {
            // commitNowAllowingStateLoss lets removal run after the state was saved, while adding
            // in placeFragmentInViewHolder() waits for that case.
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
    }
}
