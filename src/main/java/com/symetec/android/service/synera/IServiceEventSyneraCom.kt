/*
 * Reads the event feed and posts new events as multipart forms to one shared endpoint. One post
 * method identifies the user by username and password, the other by a token, and both send the
 * same title, detail, position, time, tag, format and image parts.
 */
package com.symetec.android.service.synera

import com.symetec.android.model.service.event.synera.ModelAddEvent
import com.symetec.android.model.service.event.synera.ModelEvent
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface IServiceEventSyneraCom {
    /**
     * The feed is a top-level JSON array, so it decodes straight into a list of events.
     */
    @GET("feed/json")
    suspend fun callServiceGetFeedEvent(): ArrayList<ModelEvent>

    /**
     * Retrofit skips any part whose value is null, so optional fields can be passed as null. The
     * password is sent exactly as given, and nothing here hashes it. The image part has no name in
     * its annotation, so the MultipartBody.Part must carry its own form name and file name.
     */
    @POST("services/addevent")
    @Multipart
    suspend fun callServicePostEventUserSynera(
        @Part("username") username: RequestBody?,
        @Part("password") md5Password: RequestBody?,
        @Part("title") title: RequestBody?,
        @Part("title_en") title_en: RequestBody?,
        @Part("detail") detail: RequestBody?,
        @Part("detail_en") detail_en: RequestBody?,
        @Part("lat") lat: RequestBody?,
        @Part("lon") lon: RequestBody?,
        @Part("start") start: RequestBody?,
        @Part("stop") stop: RequestBody?,
        @Part("tags") tags: RequestBody?,
        @Part("format") format: RequestBody?,
        @Part image: MultipartBody.Part?
    ): ModelAddEvent

    /**
     * Same path and form as the username post, but a single token part replaces the username and
     * password parts.
     */
    @POST("services/addevent")
    @Multipart
    suspend fun callServicePostEventUserFacebook(
        @Part("token") token: RequestBody?,
        @Part("title") title: RequestBody?,
        @Part("title_en") title_en: RequestBody?,
        @Part("detail") detail: RequestBody?,
        @Part("detail_en") detail_en: RequestBody?,
        @Part("lat") lat: RequestBody?,
        @Part("lon") lon: RequestBody?,
        @Part("start") start: RequestBody?,
        @Part("stop") stop: RequestBody?,
        @Part("tags") tags: RequestBody?,
        @Part("format") format: RequestBody?,
        @Part image: MultipartBody.Part?
    ): ModelAddEvent
}
