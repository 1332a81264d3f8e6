/*
 * Converts a list of IndexFloatData into IdxFloatPage objects, one per entry and in input order.
 * For each entry it trims the skip link so it starts at "http", URL-decodes it and restores
 * percent-encoded "://" separators. It also serializes extendInfo to JSON with Gson; if
 * serialization throws, it logs the error and passes null.
 */
package com.yy.lite.plugin.homepage.idxfloat

import android.net.Uri
import com.google.gson.Gson
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.core.webactivity.IdxFloatPage
import com.yy.lite.plugin.homepage.core.webactivity.IndexFloatData

object IdxFloatPageConverter {

    @JvmStatic
    fun parseIdxFloatDataToPage(idxFloatDataList: List<IndexFloatData>): ArrayList<IdxFloatPage> {
        return ArrayList<IdxFloatPage>().apply {
            idxFloatDataList.forEach {
                val link = it.skipLink
                // Keeps the text from the first "http" on, dropping any prefix; a link with no
                // "http" or a blank result becomes null.
                val httpLink =
                    link?.indexOf("http")?.takeIf { it >= 0 }?.let { link.substring(it) }?.takeUnless { it.isBlank() }
                // The replacements turn "://" forms that are still percent-encoded after the
                // single decode back into a literal "://".
                val decodedLink = Uri.decode(httpLink)
                    ?.replace("%253A%252F%252F", "://")
                    ?.replace("%3A%2F%2F", "://")
                val extendJson = runCatching {
                    Gson().toJson(it.extendInfo)
                }.onFailure { error ->
                    KLog.e("IndexFloatH5Fragment") {
                        "parseIdxFloatDataToPage: error, $error"
                    }
                }.getOrNull()
                add(
                    IdxFloatPage(
                        it.bizType,
                        decodedLink,
                        extendJson
                    )
                )
            }
        }
    }

}
