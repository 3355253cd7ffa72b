/*
 * Wraps PostEventUserSyneraCall in HandleRequest().handleRequest so the post returns a
 * Result<ModelAddEvent>, forwarding every field unchanged to a call object built anew on each
 * invocation.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.event.synera.ModelAddEvent
import com.symetec.android.service.HandleRequest

import okhttp3.MultipartBody

internal class PostEventUserSyneraRequest(
    private val repository: ServiceRepository,
    private val username: String?,
    private val md5Password: String?,
    private val title: String?,
    private val titleEn: String?,
    private val detail: String?,
    private val detailEn: String?,
    private val latitude: String?,
    private val longitude: String?,
    private val startTime: String?,
    private val stopTime: String?,
    private val tags: String?,
    private val imageBodyPart: MultipartBody.Part?,
) {
    suspend operator fun invoke(
    ): Result<ModelAddEvent> = HandleRequest().handleRequest {

        // Positional arguments must follow the call's constructor order; adjacent nullable strings
        // such as latitude and longitude, or startTime and stopTime, would swap without a compile
        // error.
        PostEventUserSyneraCall(
            repository,
            username,
            md5Password,
            title,
            titleEn,
            detail,
            detailEn,
            latitude,
            longitude,
            startTime,
            stopTime,
            tags,
            imageBodyPart
        ).invoke()

    }
}
