// Stand-in for the host app's page navigation com.yy.infrastructure.nav.NavManager.
package com.yy.infrastructure.nav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import kotlin.reflect.KClass

/** The default page animations (none). */
val mNavOption: NavOptions = NavOptions.Builder().build()

/**
 * Shows pages in one container of the host activity: each navigate() adds the page on top with a
 * back-stack entry and pauses the page below (resumed again when the page above is popped); finishing a page pops it.
 */
object NavManager {
    private var activity: FragmentActivity? = null
    private var containerId = 0
    private var entryCount = 0

    /** Called by the host once its activity and page container exist. */
    @JvmStatic
    fun setup(activity: FragmentActivity, containerId: Int) {
        this.activity = activity
        this.containerId = containerId
    }

    internal fun fragmentManager(): FragmentManager? = activity?.supportFragmentManager

    @JvmStatic
    fun navigate(id: Int, clazz: KClass<out Fragment>, args: Bundle?, options: NavOptions?) {
        val fm = fragmentManager() ?: return
        fm.executePendingTransactions()
        val top = getCurrentFragment()
        if (options?.shouldLaunchSingleTop() == true && top != null && top::class == clazz && top.tag != null) {
            fm.popBackStackImmediate(top.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val fragment = fm.fragmentFactory.instantiate(clazz.java.classLoader!!, clazz.java.name)
        fragment.arguments = args
        val tag = "nav_${id}_${entryCount++}"
        val below = getCurrentFragment()
        fm.beginTransaction()
            .setCustomAnimations(anim(options?.enterAnim), anim(options?.exitAnim), anim(options?.popEnterAnim), anim(options?.popExitAnim))
            .add(containerId, fragment, tag)
            .apply { if (below != null) setMaxLifecycle(below, Lifecycle.State.STARTED) }
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    private fun anim(res: Int?): Int = if (res == null || res < 0) 0 else res

    /** Closes every page opened through navigate(). */
    @JvmStatic
    fun goBackToMain() {
        val fm = fragmentManager() ?: return
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /** Closes [fragment]: a page is popped with the pages above it; any other fragment is removed from its manager. */
    @JvmStatic
    fun finish(fragment: Fragment) {
        val fm = fragmentManager()
        val tag = fragment.tag
        if (fm != null && tag != null && fragment.parentFragmentManagerOrNull() === fm &&
            (0 until fm.backStackEntryCount).any { fm.getBackStackEntryAt(it).name == tag }
        ) {
            fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            fragment.parentFragmentManagerOrNull()?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
        }
    }

    private fun Fragment.parentFragmentManagerOrNull(): FragmentManager? = if (isAdded) parentFragmentManager else null

    /** The page on top of the container (the host's own page when none is open). */
    @JvmStatic
    fun getCurrentFragment(): Fragment? = fragmentManager()?.findFragmentById(containerId)

    /** The host's own page: the first fragment put in the container. */
    @JvmStatic
    fun getHostFragment(): Fragment? =
        fragmentManager()?.fragments?.firstOrNull { it.id == containerId } ?: getCurrentFragment()
}
