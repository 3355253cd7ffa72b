/*
 * Declares suspend GET requests for the PM2.5 reading at one latitude/longitude and for a user's
 * saved places.
 */
package com.symetec.android.service.synera

import com.symetec.android.model.service.map.synera.ModelFavorite
import com.symetec.android.model.service.map.synera.ModelResponsePM25
import retrofit2.http.GET
import retrofit2.http.Query

interface IServiceMapSyneraCom {
    @GET("ws/etc/gistda_pm25_by_location")
    suspend fun callServiceGetGistdaPM25ByLocation(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): ModelResponsePM25

    /**
     * The username and API key travel as plain query parameters in the URL.
     */
    @GET("webservice/json/getmyplaces")
    suspend fun callServiceGetMyFavoritePOI(
        @Query("username") username: String,
        @Query("ldtoken") apiKey: String
    ): ModelFavorite
}
