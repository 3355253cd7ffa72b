/*
 * Describes the JSON shape of an event feed: a top-level object whose "item" array is read into
 * items, each element becoming an Item with identifiers, a title and comment that each have an _en
 * variant, coordinates, severity values, route and time fields, contributor lists and image
 * references. The @SerializedName strings decide which JSON keys fill each field, so a Kotlin
 * property can be renamed without changing parsing as long as its annotation string stays the
 * same.
 */
package com.symetec.android.model.local

import com.google.gson.annotations.SerializedName

/**
 * Equality and hashCode come from the items list, so two feeds compare equal only when their lists
 * hold equal items in the same order.
 */
data class ModelFeedEvent(
        @SerializedName("item")
        val items: ArrayList<Item>){

        /**
         * Times, km and kmstop are kept as raw strings, so any numeric or date parsing must happen
         * where they are used; contributor and contributor_id are separate lists.
         */
        data class Item(
                @SerializedName("eid")
                val eid: Int,
                @SerializedName("nid")
                val nid: Int,
                @SerializedName("guid")
                val guid: String,
                @SerializedName("title")
                val title: String,
                @SerializedName("title_en")
                val title_en: String,
                @SerializedName("category")
                val category: String,
                @SerializedName("latitude")
                val latitude: Double,
                @SerializedName("longitude")
                val longitude: Double,
                @SerializedName("severity")
                val severity: Int,
                @SerializedName("severity_level")
                val severity_level: Int,
                @SerializedName("routeno")
                val routeno: String,
                @SerializedName("routename")
                val routename: String,
                @SerializedName("km")
                val km: String,
                @SerializedName("kmstop")
                val kmstop: String,
                @SerializedName("direction")
                val direction: String,
                @SerializedName("nearplace")
                val nearplace: String,
                @SerializedName("comment")
                val comment: String,
                @SerializedName("comment_en")
                val comment_en: String,
                @SerializedName("status")
                val status: String,
                @SerializedName("link_id")
                val link_id: String,
                @SerializedName("start_time")
                val start_time: String,
                @SerializedName("stop_time")
                val stop_time: String,
                @SerializedName("contributor")
                val contributor: List<String>,
                @SerializedName("contributor_id")
                val contributor_id: List<Int>,
                @SerializedName("source")
                val source: String,
                @SerializedName("titleshort")
                val titleshort: String,
                @SerializedName("createtime")
                val createtime: String,
                @SerializedName("images")
                val images: ArrayList<String>
        )
}
