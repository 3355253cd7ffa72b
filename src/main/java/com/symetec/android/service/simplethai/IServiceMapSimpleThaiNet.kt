/*
 * Declares suspend GET requests for air-quality data, each decoded by Gson into its model. One
 * fetches a list by operation and locale, one fetches readings inside a latitude/longitude box for
 * one country, and one fetches details for a single id.
 */
package com.symetec.android.service.simplethai

import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.model.service.map.simplethai.ModelAQICN
import com.symetec.android.model.service.map.simplethai.ModelAQIInfo
import retrofit2.http.GET
import retrofit2.http.Query

interface IServiceMapSimpleThaiNet {
    @GET("webservice/json/getaqiair4thai")
    suspend fun callServiceGetAQIAir4Thai(
        @Query("op") op: String,
        @Query("locale") locale: String,
        @Query("timestamp") timestamp: Int
    ): ModelAQIAir4Thai

    /**
     * This path lacks the webservice/json prefix the other two share. A null timestamp makes
     * Retrofit leave that parameter out of the URL.
     */
    @GET("getaqicn.php")
    suspend fun callServiceGetAQICN(
        @Query("locale") locale: String,
        @Query("minlat") minLatitude: Double,
        @Query("minlon") minLongitude: Double,
        @Query("maxlat") maxLatitude: Double,
        @Query("maxlon") maxLongitude: Double,
        @Query("country") country: String,
        @Query("timestamp") timestamp: Long?
    ): ModelAQICN

    @GET("webservice/json/getaqicninfo")
    suspend fun callServiceGetAQICNInfo(
        @Query("op") op: String,
        @Query("id") id: Int,
        @Query("timestamp") timestamp: Int
    ): ModelAQIInfo
}
