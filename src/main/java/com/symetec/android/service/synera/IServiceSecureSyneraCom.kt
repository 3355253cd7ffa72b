/*
 * Sends an e-mail, social token and language for social registration, returning the raw response
 * body.
 */
package com.symetec.android.service.synera

import retrofit2.http.GET
import retrofit2.http.Query

interface IServiceSecureSyneraCom {
    @GET("iregister/social.php?client=longdomapappandroid")
    suspend fun callServiceSocialRegister(
        @Query("email") email: String,
        @Query("socialtoken") socialToken: String,
        @Query("lang") lang: String
    ): String
}
