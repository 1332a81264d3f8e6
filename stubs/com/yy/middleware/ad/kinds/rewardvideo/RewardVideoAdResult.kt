// Stand-in for the host ad middleware's reward video results (com.yy.middleware.ad.kinds.rewardvideo: RewardVideoAdSuccess, RewardVideoAdFailure, RewardVideoAdFailureByNetwork).
package com.yy.middleware.ad.kinds.rewardvideo

/** The video was watched to the end. */
object RewardVideoAdSuccess

/** The video failed or was left early, with the reason. */
open class RewardVideoAdFailure(val errorCode: Int) {
    override fun toString(): String = "RewardVideoAdFailure(errorCode=$errorCode)"
}

/** No network: nothing was shown. */
object RewardVideoAdFailureByNetwork : RewardVideoAdFailure(-2)
