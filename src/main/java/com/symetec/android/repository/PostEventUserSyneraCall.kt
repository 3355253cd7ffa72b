/*
 * Posts a user event to the repository's event service with username and md5Password in place of a
 * token field. Each non-null string becomes a part through repository.toPart, a null one stays
 * null, and the image part is forwarded untouched.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.event.synera.ModelAddEvent

import okhttp3.MultipartBody

internal class PostEventUserSyneraCall(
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
    ): ModelAddEvent = repository.mServiceEventSyneraCom.callServicePostEventUserSynera(
        username?.let { repository.toPart(it) },
        md5Password?.let { repository.toPart(it) },
        title?.let { repository.toPart(it) },
        titleEn?.let { repository.toPart(it) },
        detail?.let { repository.toPart(it) },
        detailEn?.let { repository.toPart(it) },
        latitude?.let { repository.toPart(it) },
        longitude?.let { repository.toPart(it) },
        startTime?.let { repository.toPart(it) },
        stopTime?.let { repository.toPart(it) },
        tags?.let { repository.toPart(it) },
        repository.toPart("json"),
        imageBodyPart
    )
}
