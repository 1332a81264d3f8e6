package com.yy.lite.plugin.homepage.delegate

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * First-run guide on the collection detail page: swipe up or down through the collection.
 */
class CollectionUpDownSlideGuideUI(root: ViewGroup, fragment: Fragment) :
    UpDownSlideGuideUI(root, fragment, "hp_collection_up_down_slide_guide_shown", "上下滑动切换合辑视频", true)
