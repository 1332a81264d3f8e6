/*
 * A function object that returns the fixed error text for a failed dialog show.
 */
package com.yy.lite.plugin.homepage.reward.luckybag.view

object ShowDialogErrorMessage: () -> String{

	override fun invoke(): String {
		return "[LuckyBagRewardDialog] show dialog error currentFragment is null "
	}


}
