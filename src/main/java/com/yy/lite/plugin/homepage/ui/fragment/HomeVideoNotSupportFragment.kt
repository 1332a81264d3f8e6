/*
 * A page with only a fixed layout and no data or handlers, shown in the home feed when an item
 * cannot be played. It logs its lifecycle and uses the same cached view lookup as the other video
 * pages.
 */
package com.yy.lite.plugin.homepage.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.R

class HomeVideoNotSupportFragment : HomePageBaseFragment() {
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the layout params of the XML root are not applied when inflating.
        return inflater.inflate(R.layout.hp_layout_home_video_not_support_fragment, null)
    }
    
    override fun initView() {
        super.initView()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        KLog.i("HomeVideoNotSupportFragment") { "onDestroy,$this" }
    }
    
    override fun onResume() {
        super.onResume()
        
        KLog.i("HomeVideoNotSupportFragment") { "onResume,$this" }
    }
    
    override fun onPause() {
        super.onPause()
        
        KLog.i("HomeVideoNotSupportFragment") { "onPause,$this" }
    }

    //==============================view Cache==================================
    private var viewCache: HashMap<Int, View?>? = null
    override fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            // Returns null and caches nothing when the fragment has no view yet.
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed drops references to the old layout.
        clearViewCache()
    }
}
