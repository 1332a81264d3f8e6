package com.yy.lite.plugin.homepage.delegate

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * First-run guide on the homepage feed: swipe up for the next video.
 */
class HomePageSlideGuideUI(root: ViewGroup, fragment: Fragment) :
    UpDownSlideGuideUI(root, fragment, "hp_home_page_slide_guide_shown", "上滑查看更多视频", false)
