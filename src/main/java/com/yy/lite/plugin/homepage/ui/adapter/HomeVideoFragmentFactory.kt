/*
 * Chooses and builds the fragment for a home video module from its numeric type. Unlike the page
 * factory, each registered type here has its own fragment class. createFragment resolves the class
 * by data.type, or by type 6 when the type is unregistered or, for non-direct calls, outside
 * directTypes. It then creates an instance reflectively and asks it to build the fragment.
 * Failures and null results fall back to HomeVideoNotSupportFragment. registerFragment only
 * updates the table and the shared parser registry, with no change notification.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment

import com.yy.appbase.service.homepage.IHomePageViewFragment
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.core.httpservice.HomeVideoListParserRegistry
import com.yy.lite.plugin.homepage.laugh.fragment.HoldLaughVideoGuideFragment
import com.yy.lite.plugin.homepage.laugh.fragment.LaughVideoFragment
import com.yy.lite.plugin.homepage.ui.fragment.HomeDiversionVideoFragment
import com.yy.lite.plugin.homepage.ui.fragment.HomeDrawAdFragment
import com.yy.lite.plugin.homepage.ui.fragment.HomeVideoCollectionFragment
import com.yy.lite.plugin.homepage.ui.fragment.HomeVideoFragment
import com.yy.lite.plugin.homepage.ui.fragment.HomeVideoNotSupportFragment
import com.yy.lite.plugin.homepage.ui.fragment.HomeVideoQuizFragment
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.homepage.parser.IHomeVideoListDataParser

object HomeVideoFragmentFactory {

            /**
             * One class per type; a later put for the same type overwrites the earlier one.
             */
            private val fragmentClasses = SparseArray<Class<out IHomePageViewFragment<HomePageBaseModuleData>>>()

        // Types that keep their own fragment when not created directly; all others fall back to type 6
        private val directTypes = setOf(
            6,
            9,
            8,
            15,
        )

        /**
         * Runs on first access to the object, so these defaults exist before any createFragment
         * call; later registerFragment calls can override them.
         */
        init {
            registerFragment(6, HomeVideoFragment::class.java)
            registerFragment(9, HomeDrawAdFragment::class.java)
            registerFragment(8, HomeVideoQuizFragment::class.java)
            registerFragment(12, HoldLaughVideoGuideFragment::class.java)
            registerFragment(11, LaughVideoFragment::class.java)
            registerFragment(13, HomeVideoCollectionFragment::class.java)
            registerFragment(15, HomeDiversionVideoFragment::class.java)
        }

    /**
     * Example: type 11 with direct false is not in directTypes, so it gets HomeVideoFragment. With
     * direct true it gets LaughVideoFragment. Type 15 keeps HomeDiversionVideoFragment either way.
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
            // Reflection and fragment creation errors are caught and logged, then handled like a
            // null result.
            clazz?.newInstance()?.createFragment(bundle, position, data)?.let { return it }
        } catch (e: Exception) {
            KLog.e("HomeVideoViewFragmentFactory", e) { "createFragment" }
        }
        // Last resort for every failed path; throws NullPointerException only if initFragment
        // itself returns null.
        return HomeVideoNotSupportFragment().initFragment(bundle, position, data) ?: throw NullPointerException()
    }



    /**
     * Parsers go to the same HomeVideoListParserRegistry that the page factory uses, keyed by the
     * same type number.
     */
    fun registerFragment(
        type: Int,
        clazz: Class<out IHomePageViewFragment<HomePageBaseModuleData>>,
        parser: IHomeVideoListDataParser? = null
    ) {
        fragmentClasses.put(type, clazz)
        if (parser != null) {
            HomeVideoListParserRegistry.registerParser(type, parser)
        }
    }
}
