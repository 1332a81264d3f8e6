package com.yy.lite.plugin.homepage.core.httpservice

import android.util.SparseArray
import com.yy.yylite.baseapi.homepage.parser.IHomeVideoListDataParser

object HomeVideoListParserRegistry {

    private var parsers: SparseArray<IHomeVideoListDataParser> = SparseArray()

    fun getParsers() = parsers

    /**
     * Copy-on-write: arrays already returned by getParsers never change. A repeated resourceType
     * replaces the earlier parser.
     */
    fun registerParser(resourceType: Int, parser: IHomeVideoListDataParser) {
        val clone = parsers.clone()
        clone.put(resourceType, parser)
        // 先写入副本，再替换引用
        parsers = clone
    }

}
