// Stand-in for the host app's com.yy.yylite.baseapi.util View extensions (lifecycle scopes, visibility strings, margins, keyboard).
package com.yy.yylite.baseapi.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import java.util.WeakHashMap

private val scopes = WeakHashMap<LifecycleOwner, CoroutineScope>()

/** A main-thread scope that is cancelled when [owner] is destroyed; one per owner. */
private fun scopeOf(owner: LifecycleOwner): CoroutineScope? {
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return null
    return scopes.getOrPut(owner) {
        MainScope().also { scope ->
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    scope.cancel()
                    scopes.remove(owner)
                }
            })
        }
    }
}

fun View.getLifecycleOwnerInnerFragment(): LifecycleOwner? = innerFragmentOf(this)

fun View.getLifecycleScopeInnerFragment(): CoroutineScope? = innerFragmentOf(this)?.let { scopeOf(it) }

fun View.getLifecycleScopeHostFragment(): CoroutineScope? = getHostFragment(this)?.let { scopeOf(it) }

fun View.hideKeyboard() = hideKeyboard(this)

/** The part of this view visible on screen, "left,top,right,bottom", or "" when none is. */
fun View.getVisibleRectOnScreenString(): String {
    val rect = Rect()
    if (!getGlobalVisibleRect(rect)) return ""
    return "${rect.left},${rect.top},${rect.right},${rect.bottom}"
}

/** "1" when the whole view is visible inside its parent, else "0". */
fun View.isAllShowedInParentString(): String {
    val rect = Rect()
    val shown = getLocalVisibleRect(rect) && rect.width() == width && rect.height() == height
    return if (shown) "1" else "0"
}

/** Sets the given margins (each side has three spellings); the others stay as they are. */
fun View.setMargin(
    l: Int? = null, t: Int? = null, r: Int? = null, b: Int? = null,
    left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null,
    viewLeft: Int? = null, viewTop: Int? = null, viewRight: Int? = null, viewBottom: Int? = null
) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    (l ?: left ?: viewLeft)?.let { params.leftMargin = it }
    (t ?: top ?: viewTop)?.let { params.topMargin = it }
    (r ?: right ?: viewRight)?.let { params.rightMargin = it }
    (b ?: bottom ?: viewBottom)?.let { params.bottomMargin = it }
    layoutParams = params
}
