package com.yy.lite.plugin.homepage.task.ui

import com.yy.lite.plugin.homepage.task.model.EntranceModel
import com.yy.lite.plugin.homepage.task.model.EntranceRespContent

/**
 * Receives entrance task events; onError carries two codes and a message that may be null.
 */
interface EntranceCallback {
    fun onTaskStart()
    fun onEntranceUpdate(info: EntranceModel)
    fun onContentLoaded(info: EntranceRespContent, startSec: Int)
    fun onError(code: Int, subCode: Int, error: String?)
}
