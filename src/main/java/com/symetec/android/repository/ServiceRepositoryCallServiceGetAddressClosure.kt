/*
 * Fetches the address for one coordinate pair in Thai and then English and packs both responses
 * into a ModelAddress, returned through HandleRequest's Result.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.api.synera.ModelAddress
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryCallServiceGetAddressClosure(
    private val repository: ServiceRepository,
    private val lat: Double,
    private val lon: Double
) : suspend (CoroutineScope) -> Result<ModelAddress> {

    override suspend fun invoke(scope: CoroutineScope): Result<ModelAddress> {
        return HandleRequest().handleRequest {

            val response_th = repository.mServiceApiSyneraCom.callServiceGetAddress(
                lat,
                lon,
                "YOUR_API_KEY",
                "th"
            )

            // Runs only after the Thai call returns, so the wait is the sum of both; a throw in
            // the Thai call skips this one.
            val response_en = repository.mServiceApiSyneraCom.callServiceGetAddress(
                lat,
                lon,
                "YOUR_API_KEY",
                "en"
            )

            ModelAddress(response_th, response_en)
        }
    }
}
