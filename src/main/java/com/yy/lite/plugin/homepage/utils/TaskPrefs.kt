/*
 * Wraps a private SharedPreferences file named yylite_hp_sp_task with typed boolean, int and long
 * getters and setters. The file is opened lazily on the first access and then reused. Writes go
 * through apply, which updates the in-memory values at once and saves to disk in the background,
 * so a read right after a put in the same process sees the new value.
 */
package com.yy.lite.plugin.homepage.utils

import android.content.Context
import android.content.SharedPreferences
import com.yy.base.env.RuntimeContext

object TaskPrefs {
    private var sharedPreferences: SharedPreferences? = null

    /**
     * Synchronized so that threads racing on the first access assign the field once; later calls
     * only return the cached instance.
     */
    @Synchronized
    fun getSharedPreferences(): SharedPreferences? {
        if (sharedPreferences == null) {
            sharedPreferences = RuntimeContext.sApplicationContext.getSharedPreferences("yylite_hp_sp_task", Context.MODE_PRIVATE)
        }
        return sharedPreferences
    }

    /**
     * 存储，不需要立即返回结果，用apply方式存储数据，效率更高
     */
    fun putBoolean(key: String, value: Boolean) {
        // The !! relies on getSharedPreferences having assigned the field, which
        // Context.getSharedPreferences returns as non-null.
        getSharedPreferences()!!.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getSharedPreferences()!!.getBoolean(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        getSharedPreferences()!!.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return getSharedPreferences()!!.getInt(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        getSharedPreferences()!!.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return getSharedPreferences()!!.getLong(key, defaultValue)
    }


}
