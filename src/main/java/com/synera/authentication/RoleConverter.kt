/*
 * Room type converter that stores a string-to-string role map as a JSON text column. Null or empty
 * text, or JSON that parses to null, reads back as an empty map.
 */
package com.synera.authentication

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RoleConverter {

    @TypeConverter
    fun fromString(string: String?): Map<String, String> {
        return if (string == null || string == "") {
            HashMap()
        } else {
            Gson().fromJson(string, object : TypeToken<Map<String, String>>() {}.type) ?: HashMap()
        }
    }

    @TypeConverter
    fun roleToString(role: Map<String, String>?): String? {
        return Gson().toJson(role)
    }

}
