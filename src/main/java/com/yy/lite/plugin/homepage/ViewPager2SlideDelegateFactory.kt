package com.yy.lite.plugin.homepage

import com.yy.lite.plugin.homepage.utils.ViewPager2SlideDelegate

/**
 * Singleton factory lambda; each invocation returns a new ViewPager2SlideDelegate.
 */
internal object ViewPager2SlideDelegateFactory : () -> ViewPager2SlideDelegate {
    override fun invoke() = ViewPager2SlideDelegate()
}
