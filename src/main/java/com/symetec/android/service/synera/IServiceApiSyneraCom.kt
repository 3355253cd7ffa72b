package com.symetec.android.service.synera

import com.symetec.android.model.service.api.synera.ModelAddress
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit suspend calls return the parsed body directly, and a non-2xx response throws
 * HttpException.
 */
interface IServiceApiSyneraCom {
    /**
     * The address at a point, in the language of locale ("th" or "en").
     */
    @GET("services/address")
    suspend fun callServiceGetAddress(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("key") key: String,
        @Query("locale") locale: String
    ): ModelAddress.Item
}
