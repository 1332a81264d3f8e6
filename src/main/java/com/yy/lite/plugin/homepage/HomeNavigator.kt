/*
 * Opens home-page fragments through NavManager, and builds nav options that reuse the shared
 * mNavOption animations with single-top launch added.
 */
package com.yy.lite.plugin.homepage

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import com.yy.infrastructure.nav.NavManager
import com.yy.infrastructure.nav.mNavOption
import kotlin.reflect.KClass

object HomeNavigator {
    fun navigateTo(
        clazz: KClass<out Fragment>,
        bundle: Bundle? = null,
        options: NavOptions? = mNavOption
    ) {
        // The destination id comes from the class's hash code, so each fragment class supplies its
        // own id.
        NavManager.navigate(clazz.hashCode(), clazz, bundle, options)
    }

    /**
     * Copies all four animations from mNavOption and adds single-top launch, so navigating to the
     * destination already on top reuses it.
     */
    fun createNavOptions(): NavOptions {
        return NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(mNavOption.enterAnim)
            .setExitAnim(mNavOption.exitAnim)
            .setPopEnterAnim(mNavOption.popEnterAnim)
            .setPopExitAnim(mNavOption.popExitAnim)
            .build()

    }
}
