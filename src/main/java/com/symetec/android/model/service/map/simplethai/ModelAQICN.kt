/*
 * Describes an air-quality JSON response for Gson: a top-level object holds a request timestamp
 * string and a list of station readings, each with an update time, a numeric index, display
 * attributes, coordinates, a name and ids. Each annotation binds a property to its JSON key, so a
 * property can be renamed in Kotlin while the key string must stay as it is.
 */
package com.symetec.android.model.service.map.simplethai

import com.google.gson.annotations.SerializedName

data class ModelAQICN(

    @SerializedName("result")
    val itemsAQI: List<Item>,

    @SerializedName("request_timestamp")
    val requestTimestamp: String

){


    data class Item(

        @SerializedName("lastupdate")
        val lastUpdate: Long,

        @SerializedName("aqi_value")
        var aqiValue: Int,

        @SerializedName("aqi_attr")
        val aqiAttribute: AqiAttribute,

        @SerializedName("location")
        val location: Location,

        @SerializedName("name")
        val name: String,

        @SerializedName("id")
        val id: Int,

        @SerializedName("irrrd")
        val irrrd: Int

    ){

        /**
         * Colors, status text and icon names are kept exactly as the strings they arrive as, with
         * no parsing.
         */
        data class AqiAttribute(

            @SerializedName("fontcolor")
            val fontColor: String,

            @SerializedName("bgcolor")
            val bgColor: String,

            @SerializedName("status_text")
            val statusText: String,

            @SerializedName("iconstatus")
            val iconStatus: String,

            @SerializedName("iconmarker")
            val iconMarker: String

        )

        data class Location(

            @SerializedName("lat")
            val lat: Double,

            @SerializedName("lon")
            val lon: Double

        )

    }

}
