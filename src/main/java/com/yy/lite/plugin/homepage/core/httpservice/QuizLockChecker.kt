/*
 * Posts to the lock endpoint through the router's OkHttp service, using the test or production URL
 * as HomepageAppUtils.isUriTest() decides. Any failure gives CheckQuizLockResp(false, 0) instead
 * of throwing: a missing service, a null or non-zero response, an empty body, bad JSON or missing
 * fields.
 */
package com.yy.lite.plugin.homepage.core.httpservice

import android.text.TextUtils
import com.google.gson.JsonParser
import com.yy.appbase.service.HttpMethod
import com.yy.appbase.service.IOkHttpService
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageAppUtils

object QuizLockChecker {

    suspend fun checkLock(): CheckQuizLockResp {
        val url = if (HomepageAppUtils.isUriTest()) {
            "https://test.api.example/series/flow/isLocked"
        } else {
            "https://api.example/series/flow/isLocked"
        }
        val okHttpService =
            HomePagePluginServiceManager.instance.routerService?.getService("/appbase/OkHttpService") as IOkHttpService?
        val resp = okHttpService?.request(HttpMethod.POST, url)
        KLog.i("checkLock") {
            "resp:$resp"
        }
        // A non-zero code counts as unlocked with zero videos, not as an error.
        if (resp == null || resp.code != 0) {
            return CheckQuizLockResp(false, 0)
        }
        (resp.response as? String)?.let {
            if (!TextUtils.isEmpty(it)) {
                try {
                    val jsonObject = JsonParser().parse(it)?.asJsonObject
                    jsonObject?.getAsJsonObject("data")?.let { data ->
                        val lockToUnlock = data.getAsJsonPrimitive("lockToUnlock").asInt
                        val videoNum = data.getAsJsonPrimitive("videoNum").asInt
                        // Only the value 1 counts as locked; for example, lockToUnlock 2 returns
                        // false.
                        return CheckQuizLockResp(lockToUnlock == 1, videoNum)
                    }
                } catch (e: Exception) {
                    KLog.e("checkLock") {
                        "resp:${e.message}"
                    }
                }
            }
        }
        return CheckQuizLockResp(false, 0)
    }

    data class CheckQuizLockResp(val lockToUnlock: Boolean, val videoNum: Int)
}
