package com.yy.lite.plugin.homepage.task.ui

import com.yy.lite.plugin.homepage.task.model.EntranceModel
import com.yy.lite.plugin.homepage.task.model.EntranceRespContent

/**
 * Receives entrance task events; handleEntranceUri carries the entrance type, the response type and a url that may be null.
 */
interface EntranceCallback {
    fun onTaskStart()
    fun onEntranceUpdate(entranceModel: EntranceModel)
    fun onContentLoaded(respContent: EntranceRespContent, maxShowTimeMs: Int)
    fun handleEntranceUri(entranceType: Int, respType: Int, url: String?)
}
