// Stand-in for the host app's homepage-view contracts in com.yy.appbase.service.homepage (the view maker, its fragments, back-press and detail page).
package com.yy.appbase.service.homepage

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.yy.yylite.baseapi.data.GotoVideoDetailParam

interface IHomePageView {
    fun createView(context: Context, tag: String, horizontalScrollCallback: ViewPager2.OnPageChangeCallback?): View
}

interface IHomePageViewFragment<T> {
    fun createFragment(arg: Bundle?, tabIndex: Int, data: T?): Fragment?
}

interface IBackPressInterceptor {
    /** True when the back press was handled. */
    fun onBackPress(): Boolean
}

interface IHomePageDetailController {
    fun showHomePageDetail(param: GotoVideoDetailParam)
}

interface IHomePageDetailControllerFactory {
    fun createHomePageDetailController(): IHomePageDetailController
}
