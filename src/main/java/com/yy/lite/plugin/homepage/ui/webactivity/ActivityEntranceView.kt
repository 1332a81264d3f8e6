/*
 * A FrameLayout that shows or hides an H5ActivityFragment according to the activity-entrance map
 * in the WebActDataViewModel of its host fragment. On its first attach to a window it checks the
 * current map once, unless teenager mode is on, and then observes the map for changes. A non-empty
 * map creates the fragment if none exists and pushes the data to it, while a null or empty map
 * removes it. Every step finds the fragment by the tag "H5ActivityFragment" in a child
 * FragmentManager, and pendingFragment covers adds whose commit has not run yet.
 */
package com.yy.lite.plugin.homepage.ui.webactivity

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.yy.appbase.service.ITeenagerModeService
import com.yy.base.logger.KLog
import com.yy.framework.core.ui.mvvm.YYViewModelProviders
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.act.ActBarDataMapper
import com.yy.lite.plugin.homepage.act.H5ActivityFragment
import com.yy.lite.plugin.homepage.core.webactivity.WebActDataViewModel
import com.yy.lite.plugin.homepage.core.webactivity.WebActInfo
import com.yy.yylite.baseapi.util.getHostFragment
import com.yy.yylite.baseapi.util.getObjectFromFragmentTag

class ActivityEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):FrameLayout(context,attrs,defStyleAttr){

    companion object {
        private const val TAG_ACT_BAR = "ActivityEntranceView"
    }

    /**
     * Set after the first attach so that detaching and reattaching does not register a second
     * observer on the same LiveData.
     */
    private var initialized:Boolean = false
    /**
     * The last fragment this view asked to add, kept because a tag lookup cannot see it until its
     * asynchronous commit runs.
     */
    private var pendingFragment: H5ActivityFragment? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!initialized){
            initCreateShowActBar()
            observeWebActInfo()
            initialized = true
        }
    }



    /**
     * 初始化同步逻辑调用
     */
    private fun initCreateShowActBar() {
        val teenageService =
            HomePagePluginServiceManager.instance.routerService
                .getService("/app/TeenagerModeService") as? ITeenagerModeService
        // A missing service or a LiveData with no value yet both count as teenager mode being off.
        val teenagerMode =
            teenageService?.isTeenagerModeLiveData()?.value ?: false
        if (teenagerMode) {
            // 青少年模式 不显示圆点小程序
        } else {
            val hostFragment = getHostFragment(this)
            if (hostFragment != null) {
                val viewModel = YYViewModelProviders.of(hostFragment).get(WebActDataViewModel::class.java)
                // Reads the value that is already present, and does nothing if the map is null or
                // empty.
                viewModel.mActEntrancesLiveData.value?.let { map ->
                    if (map.isNotEmpty()) {
                        KLog.i(TAG_ACT_BAR) { "init: createShowActBarFragment:" }
                        createShowActBarFragment(map)
                    }
                }
            }
        }
    }

    /**
     * 监听小程序入口逻辑
     */

    private fun observeWebActInfo() {
        val hostFragment = getHostFragment(this)
        if (hostFragment != null) {
            val viewModel = YYViewModelProviders.of(hostFragment).get(WebActDataViewModel::class.java)
            // The observer is bound to the host fragment's lifecycle, not the view's. A value that
            // is already set is delivered again once the host is active, so creation can be
            // requested twice in a row.
            viewModel.mActEntrancesLiveData.observe(hostFragment,object : Observer<Map<Long,WebActInfo>?>{

                override fun onChanged(map: Map<Long,WebActInfo>?) = handleWebActInfoChanged(map)

                private fun handleWebActInfoChanged(map: Map<Long,WebActInfo>?) {
                    KLog.i(TAG_ACT_BAR) { "mActEntrancesLiveData: changed -> ${map?:"null"}" }
                    if (map == null || map.isEmpty()) {
                        removeActBarFragment()
                    } else {
                        createShowActBarFragment(map)
                        // The order matters. If a fragment already exists, create does nothing and
                        // refresh hands it the new map. If it was just added, the tag lookup in
                        // refresh misses it, and the fragment instead gets the map through its
                        // constructor.
                        setRefreshActBarFragment(map)
                    }
                }
            })
        }
    }



    private fun getFragmentManager(): FragmentManager? {
        // A fragment stored in a view tag takes precedence, and the host fragment found from this
        // view is the fallback. Both paths return that fragment's child manager, or null.
        var hostFragment = getObjectFromFragmentTag(this, 2020061110,false) as? Fragment
        if (hostFragment != null) {
            return hostFragment.getChildFragmentManager()
        }
        hostFragment = getHostFragment(this)
        return hostFragment?.getChildFragmentManager()
    }

    private fun createShowActBarFragment(map: Map<Long,WebActInfo>) {
        try {
            // Without the container there is nowhere to add the fragment, so this returns early.
            findViewById<FrameLayout>(R.id.fl_content_layout) ?: return
            val fragmentManager: FragmentManager? = getFragmentManager()
            val tag = "H5ActivityFragment"
            val existingFragment = fragmentManager?.findFragmentByTag(tag)
            // A fragment added a moment ago is not found by tag until its commit has run.
            if (null == existingFragment && pendingFragment.let { it == null || it.isAdded || it.isRemoving }) {
                val fragment = H5ActivityFragment(ActBarDataMapper.mapToBarData(map))
                pendingFragment = fragment
                fragmentManager?.beginTransaction()
                    ?.add(R.id.fl_content_layout, fragment, tag)
                    ?.commitAllowingStateLoss()
                KLog.i(TAG_ACT_BAR) { "createShowH5Fragment:" }
            }
        } catch (t: Throwable) {
            // Failures are logged and swallowed, so a fragment transaction error does not reach
            // the caller.
            KLog.e { "createShowH5Fragment： throwable=$t" }
        }
    }

    private fun setRefreshActBarFragment(webActInfoMap: Map<Long,WebActInfo>) {
        try {
            val fragmentManager = getFragmentManager()
            val fragment = fragmentManager?.findFragmentByTag("H5ActivityFragment")
            if (fragment is H5ActivityFragment) {
                KLog.i(TAG_ACT_BAR) {
                    "setData: size = ${webActInfoMap.size}"
                }
                // This only happens when the tagged fragment is already in the manager.
                fragment.setRefreshData(webActInfoMap)
            }
        } catch (t: Throwable) {
            KLog.e { "createH5Fragment： throwable=$t" }
        }
    }

    private fun removeActBarFragment() {
        try {
            val fragmentManager = getFragmentManager()
            val findFragment = fragmentManager?.findFragmentByTag("H5ActivityFragment")
            if (findFragment is H5ActivityFragment) {
                KLog.i(TAG_ACT_BAR) { "removeActBarFragment:" }
                // commitAllowingStateLoss lets the removal go through even after the host's state
                // has been saved, instead of throwing.
                fragmentManager?.beginTransaction()?.remove(findFragment)?.commitAllowingStateLoss()
            }
        } catch (t: Throwable) {
            KLog.e { "createH5Fragment： throwable=$t" }
        }
    }
}
