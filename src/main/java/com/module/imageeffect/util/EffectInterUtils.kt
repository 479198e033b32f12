package com.module.imageeffect.util

object EffectInterUtils {
    /**
     * Joins entries with separator, e.g. ["a","b"] with "," gives "a,b"; an empty list
     * gives "".
     */
    fun getPics(picLists: ArrayList<String>, separator: String): String {
        if (picLists.size == 0) {
            return ""
        }
        var paths = ""
        for (i in picLists.indices) {
            paths += if (i == picLists.size - 1) {
                picLists[i]
            } else {
                "${picLists[i]}${separator}"
            }
        }
        return paths
    }

    /**
     * Null or empty text produces isopen false with empty text.
     */
    fun addwatermark(text: String?): String {
        return if (text.isNullOrEmpty()) {
            "{\"isopen\":false,\"text\":\"\"}"
        } else {
            // escape backslashes and quotes so the text stays inside the JSON string
            val escaped = text.replace("\\", "\\\\").replace("\"", "\\\"")
            "{\"isopen\":true,\"text\":\"${escaped}\"}"
        }
    }
}
