/*
 * Declares the Retrofit endpoints for sign-in, sign-up and password reset; each posts form-encoded
 * fields and suspends until the body is parsed into Response.
 */
package com.synera.authentication

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface API {

    /**
     * Sign-in takes a free field map, so callers decide which form fields are sent.
     */
    @FormUrlEncoded
    @POST("signin")
    suspend fun signIn(@FieldMap parameters: Map<String, String>): Response<User>

    @FormUrlEncoded
    @POST("signup")
    suspend fun signUp(@Field("uname") uname: String, @Field("pwd") pwd: String, @Field("allowpdpa") allowpdpa: Int): Response<Unit>

    @FormUrlEncoded
    @POST("resetpassword")
    suspend fun resetPassword(@Field("uname") uname: String): Response<Unit>
}
