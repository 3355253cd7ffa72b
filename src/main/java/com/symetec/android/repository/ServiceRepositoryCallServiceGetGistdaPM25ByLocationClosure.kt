/*
 * Holds a latitude and longitude from construction and, when invoked, asks the repository's map
 * service for PM2.5 data at that point through HandleRequest, returning the Result.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.map.synera.ModelResponsePM25
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryCallServiceGetGistdaPM25ByLocationClosure(
    private val repository: ServiceRepository,
    private val lat: Double,
    private val lng: Double
) : suspend (CoroutineScope) -> Result<ModelResponsePM25> {

    override suspend fun invoke(scope: CoroutineScope): Result<ModelResponsePM25> {
        return HandleRequest().handleRequest {
            repository.mServiceMapSyneraCom.callServiceGetGistdaPM25ByLocation(lat, lng)
        }
    }
}
