// Stand-in for the host app's ad API com.yy.appbase.service.IAdService (draw ads and reward videos), with a plain service that has no ad content.
package com.yy.appbase.service

import android.app.Activity
import com.yy.middleware.ad.adconfig.AdPosition
import com.yy.middleware.ad.kinds.draw.DrawAdParam
import com.yy.middleware.ad.kinds.draw.IDrawAdView
import com.yy.middleware.ad.kinds.rewardvideo.RewardVideoAdSuccess

interface IAdService {
    fun getDrawAd(): DrawAdLoader?
    fun getRewardVideoAd(): RewardVideoAdLoader
}

interface DrawAdLoader {
    suspend fun loadExpressAd(activity: Activity, position: AdPosition, param: DrawAdParam): List<IDrawAdView>?
}

interface RewardVideoAdLoader {
    /** Shows a reward video; the result is RewardVideoAdSuccess or a RewardVideoAdFailure. */
    suspend fun fetchAndShow(activity: Activity, position: AdPosition, pageId: String): Any
}

/** No ad content: draw-ad loads give no ads (unless the host puts some in [drawAds]), and each reward video "plays" at once and succeeds. Requests are counted. */
open class EmptyAdService : IAdService {
    var drawAdRequests: Int = 0
        private set
    /** Draw ads the next draw-ad load hands out, once. */
    val drawAds = ArrayList<IDrawAdView>()
    var rewardVideoShows: Int = 0
        private set

    override fun getDrawAd(): DrawAdLoader = object : DrawAdLoader {
        override suspend fun loadExpressAd(activity: Activity, position: AdPosition, param: DrawAdParam): List<IDrawAdView>? {
            drawAdRequests++
            return if (drawAds.isEmpty()) emptyList() else ArrayList(drawAds).also { drawAds.clear() }
        }
    }

    override fun getRewardVideoAd(): RewardVideoAdLoader = object : RewardVideoAdLoader {
        override suspend fun fetchAndShow(activity: Activity, position: AdPosition, pageId: String): Any {
            rewardVideoShows++
            return RewardVideoAdSuccess
        }
    }
}
