/*
 * Turns each fetched anchor work into a home-page module item with fixed leading values and the
 * module's videoModuleType, keeps initial items unchanged, and reads the anchor uid from the first
 * held item.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.framework.core.BaseEnv
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

/**
 * 个人成品视频（横滑）
 **/
class HorizontalPersonalVideoDataViewModel(
    baseEnv: BaseEnv,
) : BasePersonalVideoDataViewModel<HomePageBaseModuleData, HomePageBaseModuleData>(baseEnv) {

    override fun SmallVideoAnchorWork.mapRequestDataToListItem(): HomePageBaseModuleData {
        return HomePageBaseModuleData(
            103258,
            2023,
            videoModuleType,
            this
        )
    }

    override fun getAnchorUid(): Long {
        // Yields 0 when the list is empty, when the first item's data is not a SmallVideoInfo, or
        // when its uid is null.
        return if (getItems().isNotEmpty()) {
            (getItems().first().data as? SmallVideoInfo)?.uid ?: 0
        } else {
            0
        }
    }

    override fun HomePageBaseModuleData.mapInitDataToListItem(): HomePageBaseModuleData {
        return this
    }

}
