/*
 * Describes a pollutant breakdown JSON for Gson, where the result object holds one entry each
 * under the keys PM10, PM25, SO2, CO, NO2 and O3, each with a title, a value and a unit.
 */
package com.symetec.android.model.service.map.simplethai

import com.google.gson.annotations.SerializedName

data class ModelAQIInfo(

    @SerializedName("result")
    val aqiInfo: Items

){

    data class Items(

        @SerializedName("PM10")
        val AQI_PM10: Item,

        @SerializedName("PM25")
        val AQI_PM25: Item,

        @SerializedName("SO2")
        val AQI_SO2: Item,

        @SerializedName("CO")
        val AQI_CO: Item,

        @SerializedName("NO2")
        val AQI_NO2: Item,

        @SerializedName("O3")
        val AQI_O3: Item

    ){

        /**
         * The value is held as a string, so callers must parse it themselves before using it as a
         * number.
         */
        data class Item(

            @SerializedName("title")
            val title: String,

            @SerializedName("value")
            val value: String,

            @SerializedName("unit")
            val unit: String

        )

    }

}
