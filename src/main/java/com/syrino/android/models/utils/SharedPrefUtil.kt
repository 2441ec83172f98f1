/*
 * Thin wrappers over one private SharedPreferences file of the application context. Every getter
 * returns the caller's default when the key is absent. Every writer goes through apply(), which
 * updates the in-memory values at once and writes to disk in the background, so a read right after
 * a put already sees the new value.
 */
package com.syrino.android.models.utils

import android.content.Context
import android.content.SharedPreferences
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.configs.SharedPrefsConfig

/** Reads and writes the app's shared preferences (one file, [SharedPrefsConfig.PREFS_NAME]). */
object SharedPrefUtil {

    /**
     * Looked up on each access rather than held; Android returns the same cached instance for the
     * same file name within the process.
     */
    private val prefs: SharedPreferences
        get() = MBApplication.context.getSharedPreferences(SharedPrefsConfig.PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun contains(key: String): Boolean = prefs.contains(key)

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getInteger(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    @JvmStatic
    fun putInteger(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    @JvmStatic
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String = prefs.getString(key, defaultValue) ?: defaultValue

    /**
     * A null value removes the key, as SharedPreferences.Editor treats it.
     */
    @JvmStatic
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun remove(key: String) = prefs.edit().remove(key).apply()
}
