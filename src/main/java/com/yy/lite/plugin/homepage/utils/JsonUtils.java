/*
 * Builds one shared Gson set up for the protocol integer wrapper types. Offers a parse helper that
 * logs failures and returns null instead of throwing.
 */
package com.yy.lite.plugin.homepage.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yy.base.logger.MLog;
import com.yy.base.yyprotocol.Int64;
import com.yy.base.yyprotocol.Uint16;
import com.yy.base.yyprotocol.Uint32;
import com.yy.base.yyprotocol.Uint64;
import com.yy.base.yyprotocol.Uint8;

import org.jetbrains.annotations.Nullable;

public class JsonUtils {

    public static Gson gson;

    static {
        // All five protocol integer types share ProtocolIntegerAdapter. HTML escaping is off, so
        // characters such as < and & are written as they are rather than as unicode escapes.
        gson = new GsonBuilder()
                .registerTypeAdapter(Int64.class, new ProtocolIntegerAdapter())
                .registerTypeAdapter(Uint8.class, new ProtocolIntegerAdapter())
                .registerTypeAdapter(Uint16.class, new ProtocolIntegerAdapter())
                .registerTypeAdapter(Uint32.class, new ProtocolIntegerAdapter())
                .registerTypeAdapter(Uint64.class, new ProtocolIntegerAdapter())
                .disableHtmlEscaping()
                .create();
    }


    @Nullable
    public static <T> T fromJson(String json, Class<T> classOfT) {
        // A null result means either a logged parse failure or JSON that itself decodes to null,
        // so callers cannot tell these apart.
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            MLog.error("JsonParser", e);
        }
        return null;
    }
}
