/*
 * Holds a username and token from construction and, when invoked, asks the repository's map
 * service for favorite POI data with them through HandleRequest, returning the Result.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.map.synera.ModelFavorite
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryCallServiceGetMyFavoritePOIClosure(
    private val repository: ServiceRepository,
    private val username: String,
    private val syneraToken: String
) : suspend (CoroutineScope) -> Result<ModelFavorite> {

    override suspend fun invoke(scope: CoroutineScope): Result<ModelFavorite> {
        return HandleRequest().handleRequest {
            repository.mServiceMapSyneraCom.callServiceGetMyFavoritePOI(username, syneraToken)
        }
    }
}
