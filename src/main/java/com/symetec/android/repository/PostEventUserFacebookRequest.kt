/*
 * Wraps PostEventUserFacebookCall in HandleRequest().handleRequest so the event post yields a
 * Result<ModelAddEvent>; it stores the same fields and forwards them unchanged.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.event.synera.ModelAddEvent
import com.symetec.android.service.HandleRequest

import okhttp3.MultipartBody

internal class PostEventUserFacebookRequest(
    private val repository: ServiceRepository,
    private val tokenPostFormat: String?,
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
        // Arguments are positional and must match PostEventUserFacebookCall's constructor order;
        // nearly all are nullable Strings, so swapping two, such as latitude and longitude, would
        // still compile.
        PostEventUserFacebookCall(
            repository,
            tokenPostFormat,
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
