/*
 * Maps home page module type numbers to fragment classes and builds the fragment that shows a
 * module. registerFragment stores one class per type, optionally hands a parser to
 * HomeVideoListParserRegistry, and then sets changeNotifier. createFragment looks up a class by
 * data.type, falls back to type 6, instantiates it by reflection and asks it for the fragment. Any
 * exception or null result ends in a HomeVideoNotSupportFragment instead. The init block maps type
 * 9 to HomeDrawAdFragment and every other registered type to HorizontalSlideFragment.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.yy.appbase.service.homepage.IHomePageViewFragment
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.core.httpservice.HomeVideoListParserRegistry
import com.yy.lite.plugin.homepage.horizontal.HorizontalSlideFragment
import com.yy.lite.plugin.homepage.ui.fragment.HomeDrawAdFragment
import com.yy.lite.plugin.homepage.ui.fragment.HomeVideoNotSupportFragment
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.homepage.parser.IHomeVideoListDataParser

import kotlin.Unit

object HomePageFragmentFactory {
    /**
     * Carries no data; every registration sets it, so observers only learn that the type table
     * changed. LiveData value assignment must happen on the main thread, which applies to init as
     * well.
     */
    val changeNotifier = MutableLiveData<Unit>()

    /**
     * Keyed by module type; registering a type again replaces its class.
     */
    private val fragmentClasses = SparseArray<Class<out IHomePageViewFragment<HomePageBaseModuleData>>>()

    // Types that keep their own fragment when not created directly; all others fall back to type 6
    private val directTypes = setOf(
        6,
        9,
        8,
    )

    init {
        registerFragment(6, HorizontalSlideFragment::class.java)
        registerFragment(9, HomeDrawAdFragment::class.java)
        registerFragment(8, HorizontalSlideFragment::class.java)
        registerFragment(12, HorizontalSlideFragment::class.java)
        registerFragment(11, HorizontalSlideFragment::class.java)
        registerFragment(13, HorizontalSlideFragment::class.java)
        registerFragment(15, HorizontalSlideFragment::class.java)
    }

    /**
     * Example: type 12 with direct false is not in directTypes, so it uses type 6's class. With
     * direct true it uses its own class. An unregistered type gets null from the lookup and the
     * elvis falls back to type 6.
     */
    fun createFragment(bundle: Bundle?, position: Int, data: HomePageBaseModuleData, direct: Boolean): Fragment {
        val clazz = if (direct) {
            fragmentClasses.get(data.type)
        } else {
            if (directTypes.contains(data.type)) {
                fragmentClasses.get(data.type)
            } else {
                fragmentClasses.get(6)
            }
        } ?: fragmentClasses.get(6)

        try {
            // newInstance needs a public no-argument constructor; a null fragment falls through to
            // the fallback below.
            clazz?.newInstance()?.createFragment(bundle, position, data)?.let { return it }
        } catch (e: Exception) {
            KLog.e("HomePageFragmentFactory", e) { "createFragment" }
        }
        // Throws NullPointerException if initFragment returns null, so callers always get a
        // non-null Fragment or an exception.
        return HomeVideoNotSupportFragment().initFragment(bundle, position, data) ?: throw NullPointerException()
    }

    fun registerFragment(
        type: Int,
        clazz: Class<out IHomePageViewFragment<HomePageBaseModuleData>>,
        parser: IHomeVideoListDataParser? = null
    ) {
        fragmentClasses.put(type, clazz)
        if (parser != null) {
            HomeVideoListParserRegistry.registerParser(type, parser)
        }
        changeNotifier.value = Unit
    }

}
