// Stand-in for the host app's com.yy.appbase.service.js JS-bridge API (handler factories that answer H5 calls), with a plain registry.
package com.yy.appbase.service.js

import com.yy.webservice.js.handler.IJsCallBack

interface IJsService {
    fun registerJsApiHandlerFactory(factory: IJsApiHandlerFactory)
}

interface IJsApiHandlerFactory {
    fun createJSApiHandler(callBack: IJsCallBack): IJsApiHandler
}

interface IJsApiHandler {
    /** Answers the H5 call [module].[name]; null when this handler does not handle it. */
    fun invoke(module: String, name: String, parameters: String, callback: String): String?
}

/** Keeps the registered factories; [call] asks each factory's handler in turn, as the host's JS bridge does. */
open class JsService : IJsService {
    val factories: MutableList<IJsApiHandlerFactory> = ArrayList()

    override fun registerJsApiHandlerFactory(factory: IJsApiHandlerFactory) {
        factories.add(factory)
    }

    fun call(callBack: IJsCallBack, module: String, name: String, parameters: String, callback: String): String? =
        factories.asSequence().mapNotNull { it.createJSApiHandler(callBack).invoke(module, name, parameters, callback) }.firstOrNull()
}
