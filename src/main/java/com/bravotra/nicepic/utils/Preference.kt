/*
 * Backs a Boolean property with one key in the "nicepic" SharedPreferences file, so a property
 * declared with by Preference reads and writes that key.
 */
package com.bravotra.nicepic.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A flag kept in the app's SharedPreferences under name; reads give default until it is set.
 */
class Preference(private val name: String, private val default: Boolean) : ReadWriteProperty<Any?, Boolean> {
    // Fetched on each access, so it always follows the current ContextProvider.context.
    private val prefs: SharedPreferences
        get() = ContextProvider.context.getSharedPreferences("nicepic", Context.MODE_PRIVATE)

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = prefs.getBoolean(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // apply writes to disk in the background, but a getValue right after already sees the new
        // value from memory.
        prefs.edit().putBoolean(name, value).apply()
    }
}
