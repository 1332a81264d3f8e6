/*
 * Routes JavaScript bridge calls for the "ui" module: invoke passes the call name to dispatchCall,
 * which maps "showTaskEntranceGuide" to a handler that signals TaskEntranceManager through its
 * guide LiveData and returns a JSON string. Any other module or name yields null. The Gson
 * instance used for the reply is built lazily and shared by every call.
 */
package com.yy.lite.plugin.homepage.core.jshandler

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.yy.appbase.service.js.IJsApiHandler
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.core.task.TaskEntranceManager
import com.yy.webservice.js.handler.IJsCallBack

/*
* js api ui handler
* */
class HomeJsHandler(private val jsCallBack: IJsCallBack) : IJsApiHandler {

    private companion object {
        private const val TAG = "HomeJsHandler"
    }

    /**
     * Created on the first getGson call and reused afterwards.
     */
    private val gsonLazy = lazy {
        //普通类型的Gson
        GsonBuilder().create()
    }

    override fun invoke(module: String, name: String, parameters: String, callback: String): String? {
        // ui相关的接口
        if (module == "ui") {
            return dispatchCall(name, parameters, callback)
        }
        // A module other than "ui" gets null without its name being looked at.
        return null
    }

    private fun dispatchCall(name: String?, parameters: String?, callback: String?): String? {
        return when (name) {
            "showTaskEntranceGuide" -> {
                showTaskEntranceGuide(parameters, callback)
            }

            else -> {
                null
            }
        }
    }

    /**
     * 弹出任务入口引导
     */
    private fun showTaskEntranceGuide(
        parameters: String?,
        callback: String?
    ): String {
        KLog.d(TAG) { "showTopEntranceGuide: $parameters" }
        // postValue lets the bridge call this from any thread; observers get true later on the
        // main thread. The parameters are only logged and callback is not used.
        TaskEntranceManager.mTaskEntranceGuideNotify.postValue(true)
        return toJsonOrDefault("")
    }

    /**
     * Any exception from Gson is logged and turned into "{}", so a non-null string always comes
     * back.
     */
    private fun toJsonOrDefault(any: Any?): String {
        return try {
            getGson().toJson(any)
        } catch (e: Exception) {
            e.printStackTrace()
            KLog.e(TAG) { "[AdJsHandler] toJson error --" }
            "{}"
        }
    }

    private fun getGson(): Gson {
        return gsonLazy.value
    }


    private inner class ToJsonCallMessage(private val jsonString: String) : Function0<String?> {
        override fun invoke(): String {
            return "[AdJsHandler] toJson call=$jsonString, jsCallBack=$jsCallBack"
        }
    }

    private class ParseErrorMessage(private val params: String?) : Function0<String> {
        override fun invoke(): String {
            return "parse the params error -- params:$params"
        }
    }

}
