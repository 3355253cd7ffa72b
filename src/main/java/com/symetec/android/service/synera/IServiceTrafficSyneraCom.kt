/*
 * Declares the traffic requests: paged events by creator, cameras, traffic index and event types,
 * plus a form post that registers a Firebase token.
 */
package com.symetec.android.service.synera

import com.symetec.android.model.local.ModelFeedEvent
import com.symetec.android.model.service.traffic.synera.ModelCamera
import com.symetec.android.model.service.traffic.synera.ModelEventType
import com.symetec.android.model.service.traffic.synera.ModelTrafficIndex
import com.symetec.android.model.service.traffic.synera.ModelUpdateFirebaseToken
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface IServiceTrafficSyneraCom {
    /**
     * Order and page size are fixed in the path, so only creator and page change between calls.
     * Page 2, for example, asks for the next fifty events.
     */
    @GET("event.json?order=desc&pagger=50")
    suspend fun callServiceGetEventByCreator(
        @Query("creator") creator: String,
        @Query("page") page: Int
    ): ModelFeedEvent

    @GET("camera.json")
    suspend fun callServiceGetCamera(): ModelCamera

    /**
     * The body is form-encoded, and Retrofit leaves out any field whose value is null. The
     * Authorization value is sent exactly as passed, so any scheme prefix must already be in it.
     */
    @FormUrlEncoded
    @POST("update_token")
    suspend fun callServiceUpdateFirebaseToken(
        @Header("Authorization") auth: String,
        @Field("device") firebaseToken: String?,
        @Field("lat") lat: Double?,
        @Field("lon") lon: Double?,
        @Field("platform") platform: String,
        @Field("usertype") userType: String?,
        @Field("app") app: String
    ): ModelUpdateFirebaseToken

    @GET("api/json/traffic/index")
    suspend fun callServiceGetTrafficIndex(): ModelTrafficIndex

    @GET("geteventtype")
    suspend fun callServiceGetEventType(): List<ModelEventType>
}
