/*
 * Builds a Gson that reads JSON into untyped trees via a custom adapter registered for
 * TreeMap<String, Any?>. Objects become key-sorted TreeMaps, arrays become lists, and numbers with
 * no fractional part become Long. The gson getter builds a new instance on every access.
 */
package com.bravotra.nicepic.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.util.ArrayList
import java.util.TreeMap

object FixedGson {
    class GsonTypeAdapter : TypeAdapter<Any>() {
        /**
         * Nested arrays and objects are read by calling read recursively for each element or
         * member value.
         */
        override fun read(`in`: JsonReader): Any? {
            return when (`in`.peek()) {
                JsonToken.STRING -> `in`.nextString()
                JsonToken.BOOLEAN -> `in`.nextBoolean()
                JsonToken.NULL -> {
                    `in`.nextNull()
                    null
                }
                JsonToken.BEGIN_ARRAY -> {
                    val list: MutableList<Any?> = ArrayList()
                    `in`.beginArray()
                    while (`in`.hasNext()) {
                        list.add(read(`in`))
                    }
                    `in`.endArray()
                    list
                }
                JsonToken.BEGIN_OBJECT -> {
                    // The TreeMap orders keys by string order. A repeated name keeps its last
                    // value.
                    val map = TreeMap<String, Any?>()
                    `in`.beginObject()
                    while (`in`.hasNext()) {
                        map[`in`.nextName()] = read(`in`)
                    }
                    `in`.endObject()
                    map
                }
                // For example, 3 becomes 3L and 3.5 stays a Double. 1e20 exceeds Long.MAX_VALUE
                // and stays a Double instead of being clamped by toLong.
                JsonToken.NUMBER -> {
                    val dbValue = `in`.nextDouble()
                    if (dbValue > Long.MAX_VALUE) {
                        dbValue
                    } else {
                        val longValue = dbValue.toLong()
                        if (dbValue == longValue.toDouble()) longValue else dbValue
                    }
                }
                else -> throw IllegalStateException()
            }
        }

        override fun write(out: JsonWriter, value: Any?) {

        }
    }

    val gson: Gson
        get() {
            // The adapter applies when the requested type is exactly TreeMap<String, Any?>.
            // serializeNulls keeps null fields when writing.
            return GsonBuilder().registerTypeAdapter(object : TypeToken<TreeMap<String, Any?>>() {}.type, GsonTypeAdapter())
                .serializeNulls()
                .create()
        }
}
