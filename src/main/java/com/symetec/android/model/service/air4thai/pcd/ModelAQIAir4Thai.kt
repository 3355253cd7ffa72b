/*
 * Data classes that Gson fills from an air-quality JSON response: a list of station readings under
 * "result" plus the request timestamp. Each reading carries its AQI number, display attributes,
 * coordinates and, under "aqi_info", one titled value-and-unit entry for each of six pollutants.
 */
package com.symetec.android.model.service.air4thai.pcd

import com.google.gson.annotations.SerializedName

data class ModelAQIAir4Thai(
    @SerializedName("result") val itemsAQI: List<Item>,
    @SerializedName("request_timestamp") val requestTimestamp: String
) {
    data class Item(
        @SerializedName("lastupdate") val lastUpdate: Long,
        @SerializedName("aqi_value") var aqiValue: Int,
        @SerializedName("aqi_attr") val aqiAttribute: AqiAttribute,
        @SerializedName("location") val location: Location,
        @SerializedName("aqi_info") val aqiInfo: Items,
        @SerializedName("name") val name: String,
        @SerializedName("id") val id: String,
        @SerializedName("irrrd") val irrrd: Int
    ) {
        data class AqiAttribute(
            @SerializedName("fontcolor") val fontColor: String,
            @SerializedName("bgcolor") val bgColor: String,
            @SerializedName("status_text") val statusText: String,
            @SerializedName("iconstatus") val iconStatus: String,
            @SerializedName("iconmarker") val iconMarker: String
        )

        data class Location(
            @SerializedName("lat") val lat: Double,
            @SerializedName("lon") val lon: Double
        )
    }

    /**
     * Six fixed pollutant keys, each mapped to an AQI_-prefixed property.
     */
    data class Items(
        @SerializedName("PM10") val AQI_PM10: Item,
        @SerializedName("PM25") val AQI_PM25: Item,
        @SerializedName("SO2") val AQI_SO2: Item,
        @SerializedName("CO") val AQI_CO: Item,
        @SerializedName("NO2") val AQI_NO2: Item,
        @SerializedName("O3") val AQI_O3: Item
    ) {
        /**
         * The value is kept as a String, not a number, so callers must parse it themselves.
         */
        data class Item(
            @SerializedName("title") val title: String,
            @SerializedName("value") val value: String,
            @SerializedName("unit") val unit: String
        )
    }
}
