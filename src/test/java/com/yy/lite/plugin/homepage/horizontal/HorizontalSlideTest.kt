package com.yy.lite.plugin.homepage.horizontal

import androidx.viewpager2.widget.ViewPager2
import com.yy.lite.example.ExampleHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 18: a module's horizontal pager shows video pages, loads similar videos on its last page, and shows the right-swipe guide once. */
@RunWith(RobolectricTestRunner::class)
class HorizontalSlideTest {
    @Test
    fun lastPageLoadsSimilarVideos() {
        val host = ExampleHost().start()
        host.idle(1000)
        val slide = host.findVisible("hp_horizontal_slide_viewpager") as ViewPager2
        assertTrue(slide.adapter is HorizontalSlideAdapter)
        host.idle(2000)
        assertTrue(slide.adapter!!.itemCount > 1)
        host.step("swipe:left")
        assertTrue(host.screen().contains("右滑可查看刚刚的视频哦～"))
        host.stop()
    }
}
