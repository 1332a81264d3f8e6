/*
 * Holds home-page view state and fetches coin data for the home page money module. Red-count
 * changes go out through lazily created LiveData, and requestMoneyExtCoinInfo turns an HTTP GET
 * reply into ExtCoinData or null.
 */
package com.yy.lite.plugin.homepage

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.service.HttpMethod
import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.lite.plugin.homepage.utils.JsonUtils
import org.json.JSONObject
import com.yy.base.logger.KLog

class HomePageViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv) {

    val mHomeRedCountData: MutableLiveData<HomeRedCount> by lazy {
        MutableLiveData<HomeRedCount>()
    }

    var redCountShown: Boolean = false

    fun setRedCount(layoutRedCount: Int, isShow: Boolean) {
        // postValue delivers on the main thread later, so this can be called from background
        // threads, and rapid calls may coalesce to the last value.
        mHomeRedCountData.postValue(HomeRedCount(layoutRedCount, isShow))
    }

      /*
       *首页赚钱模块接口对应
       */

      suspend fun requestMoneyExtCoinInfo():ExtCoinData? {
          KLog.i("CollectionGuideManager") { "requestMoneyExtCoinInfo:" }
          var coinData:ExtCoinData? = null
          HomePagePluginServiceManager.instance.httpService?.request(HttpMethod.GET, HomepageUrls.boxIndexUrl())?.let {
              KLog.d("CollectionGuideManager") { "requestMoneyExtCoinInfo: resp, $it" }
              // Only code 0 is parsed; any other code, or a null httpService, leaves coinData
              // null.
              if (it.code == 0){
                  // Any parse failure is caught and ignored, so a malformed body also yields null.
                  try {
                      val response = it.response as? String
                      val json = JSONObject(response)
                      val data = json.optString("data")
                      if (data != null) {
                          coinData = JsonUtils.fromJson<ExtCoinData>(data, ExtCoinData::class.java)
                      }
                  } catch (t:Throwable){
                  }
              } else {
                  //业务错误
                  KLog.i("CollectionGuideManager", "requestMoneyExtCoinInfo: server error")
              }
          }
          return coinData
      }
}
