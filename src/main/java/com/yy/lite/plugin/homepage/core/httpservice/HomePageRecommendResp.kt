/*
 * One page of homepage recommendation modules plus a nullable last-page indicator.
 */
package com.yy.lite.plugin.homepage.core.httpservice

import com.yy.yylite.baseapi.data.HomePageBaseModuleData

data class HomePageRecommendResp(
    val dataList: List<HomePageBaseModuleData>,
    val isLastPage: Int?
)
