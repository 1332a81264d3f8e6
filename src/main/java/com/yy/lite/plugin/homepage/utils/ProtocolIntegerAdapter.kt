/*
 * Converts between JSON and the protocol integer classes through BigInteger. serialize writes the
 * number's decimal text as a JSON number, or JSON null for a null source. deserialize parses a
 * number or numeric string, then picks the class by an exact match on the requested type.
 */
package com.yy.lite.plugin.homepage.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.yy.base.yyprotocol.Int64
import com.yy.base.yyprotocol.Uint16
import com.yy.base.yyprotocol.Uint32
import com.yy.base.yyprotocol.Uint64
import com.yy.base.yyprotocol.Uint8
import java.lang.reflect.Type

/**
 * Gson adapter for the protocol integers (Int64, Uint8/16/32/64): written as a plain JSON number,
 * read from a JSON number or a numeric string. The type registered decides which class is built.
 */
class ProtocolIntegerAdapter : JsonSerializer<Number>, JsonDeserializer<Number> {

    override fun serialize(src: Number?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        src ?: return JsonNull.INSTANCE
        // toString() keeps an unsigned 64-bit value that does not fit a signed long.
        return JsonPrimitive(src.toString().toBigInteger())
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Number? {
        if (json == null || json.isJsonNull) {
            return null
        }
        // Any parse failure, such as "abc", "1.5" or a JSON object, is rethrown as
        // JsonParseException carrying the original cause.
        val value = try {
            json.asBigInteger.toLong()
        } catch (e: Exception) {
            throw JsonParseException("not a protocol integer: $json", e)
        }
        // Matching is by exact Class: "42" read for Uint32 becomes Uint32(42), while any other
        // type, including a parameterized one, fails.
        return when (typeOfT) {
            Int64::class.java -> Int64(value)
            Uint8::class.java -> Uint8(value)
            Uint16::class.java -> Uint16(value)
            Uint32::class.java -> Uint32(value)
            Uint64::class.java -> Uint64(value)
            else -> throw JsonParseException("unsupported protocol integer type: $typeOfT")
        }
    }
}
