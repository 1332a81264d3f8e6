/*
 * Checks that a page type the host registers takes part in the feed. Before start-up the test puts
 * a backend video of type 20 at the head of the video list. It then registers HomePageFragmentType
 * 20 with HostCard and HostParser. The test expects "host card 20001" on screen. That text is made
 * only by HostParser, passed to HostCard.createFragment as the module's data and shown by
 * CardFragment as a TextView, so the item went through the host's parser and card.
 */
package com.yy.lite.plugin.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.yy.appbase.service.homepage.HomePageFragmentType
import com.yy.appbase.service.homepage.IHomePageViewFragment
import com.yy.lite.backend.Video
import com.yy.lite.example.ExampleHost
import com.yy.yylite.baseapi.data.HomePageBaseModuleData
import com.yy.yylite.baseapi.homepage.parser.IHomeVideoListDataParser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A page type the host registers shows feed items of that type, parsed by the host's parser. */
@RunWith(RobolectricTestRunner::class)
class HostPageTypeTest {
    @Test
    fun hostPageTypeShowsItsItemsWithItsParser() {
        val host = ExampleHost()
        (host.backend.data.videos as MutableList<Video>)
            .add(0, Video("20001", 50001, 20, "", "", "", 0, "", "", 0, 0, 0, 0, 0, 0, false))
        // Set before start(), like the backend item above, so both are in place for the first feed
        // load.
        host.homePageDataService.fragmentTypes.value = HomePageFragmentType(20, HostCard::class.java, HostParser())
        host.start()
        assertTrue(host.screen(), host.screen().contains("host card 20001"))
        host.stop()
    }

    class HostParser : IHomeVideoListDataParser {
        /**
         * Reads only the resid field. The string returned is what HostCard later receives as the
         * module's data.
         */
        override fun parseData(data: JsonObject): Any = "host card " + data.get("resid").asString
    }

    class HostCard : IHomePageViewFragment<HomePageBaseModuleData> {
        override fun createFragment(arg: Bundle?, tabIndex: Int, data: HomePageBaseModuleData?): Fragment =
            CardFragment().apply { arguments = Bundle().apply { putString("text", data?.data as String?) } }
    }

    class CardFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            TextView(requireContext()).apply { text = requireArguments().getString("text") }
    }
}
