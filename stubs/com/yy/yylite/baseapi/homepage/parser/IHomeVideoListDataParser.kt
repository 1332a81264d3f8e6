// Stand-in for the host app's com.yy.yylite.baseapi.homepage.parser.IHomeVideoListDataParser (parser of a host-registered feed item type).
package com.yy.yylite.baseapi.homepage.parser

import com.google.gson.JsonObject

interface IHomeVideoListDataParser {
    fun parseData(data: JsonObject): Any?
}
