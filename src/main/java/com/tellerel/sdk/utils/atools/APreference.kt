/*
 * Backs delegated properties with one SharedPreferences file shared by every instance, so init
 * must run before any read or write or the lateinit field throws. Reads pick the getter from the
 * default's type, and writes pick the putter from the value's type; a null or any other type
 * throws IllegalArgumentException.
 */
package com.tellerel.sdk.utils.atools

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in the SharedPreferences named in [init], under [key]; reads give [default]
 * until a value is written. Holds String, Boolean and Int values.
 */
class APreference<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        private lateinit var preferences: SharedPreferences

        fun init(context: Context, name: String) {
            // Calling init again points every APreference at the new file.
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is String -> preferences.getString(key, default)
        is Boolean -> preferences.getBoolean(key, default)
        is Int -> preferences.getInt(key, default)
        else -> throw IllegalArgumentException("unsupported preference type of $key")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preferences.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> throw IllegalArgumentException("unsupported preference type of $key")
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply()
    }
}
