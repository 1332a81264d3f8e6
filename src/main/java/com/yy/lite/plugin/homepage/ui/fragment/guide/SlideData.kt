/*
 * Carries the tip text, slide direction and window gravity for a slide guide.
 */
package com.yy.lite.plugin.homepage.ui.fragment.guide

data class SlideData(val tips: String, val direction: Int, val gravity: Int)
